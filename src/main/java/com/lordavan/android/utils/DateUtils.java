package com.lordavan.android.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.lordavan.android.models.SessionHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * DateUtils
 */
public class DateUtils {

    /**
     * Builds the date header items
     *
     * @param days dates that have sessions, in yyyy-MM-dd form
     * @return the header, or null when there are no dates
     */
    public static SessionHeader generateDays(ArrayList<String> days) {
        // days is read as sorted ascending: the first entry starts the strip and the last sets its
        // span.
        if (days == null || days.size() == 0) {
            return null;
        }
        // show at least 10 days
        int minDays = 10;

        SessionHeader sessionHeader = new SessionHeader();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date date = sdf.parse(days.get(0));
            Calendar calendar = Calendar.getInstance();

            // Today's values are captured before the same calendar is moved to the first session
            // date.
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);

            calendar.setTime(date);
            //Start from the first day of the week
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            int minDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Moves back to the Sunday on or before the first date. A Wednesday (DAY_OF_WEEK 4)
            // moves back 4 - 1 = 3 days.
            calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - minDayWeek);

            if (days.size() > 1) {
                int allTimeDays = DateUtils.daysBetween(days.get(0), days.get(days.size() - 1));
                // The strip has at least 10 items and reaches the last date from the Sunday it
                // starts on. A 14-day span from a Wednesday gives 3 + 14 + 1 = 18 items.
                minDays = Math.max(minDays, allTimeDays + minDayWeek);
            }

            ArrayList<SessionHeader.Item> items = new ArrayList<>(minDays);

            int selectIndex = 0;
            boolean ifSelectReal = true;

            for (int i = 0; i < minDays; i++) {
                //show date
                CharSequence showDate = null;
                //day of month
                String realDay = null;
                SessionHeader.Item item = new SessionHeader.Item();

                // hasSession compares this formatted text with the list, so entries must be exact
                // zero-padded yyyy-MM-dd strings.
                showDate = DateFormat.format("yyyy-MM-dd", calendar);
                item.showDate = showDate;

                //get Day
                realDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                item.day = realDay;

                //whether there are sessions on this day
                boolean hasSession = days.contains(showDate.toString());
                item.hasSession = hasSession;

                //whether this day is today
                boolean isThisMonth = (calendar.get(Calendar.MONTH) == currentMonth);
                boolean isThisYear = calendar.get(Calendar.YEAR) == currentYear;
                boolean isToday = isThisYear && isThisMonth && today == calendar.get(Calendar.DAY_OF_YEAR);

                //by default select the first day with sessions
                if (ifSelectReal && hasSession) {
                    selectIndex = i;
                    ifSelectReal = false;
                }

                //If today has sessions, select today
                if (isToday && hasSession) {
                    selectIndex = i;
                }

                item.isToday = isToday;

                // next day
                calendar.add(Calendar.DATE, 1);
                items.add(item);
            }

            sessionHeader.currentItem = selectIndex;
            sessionHeader.mItems.clear();
            sessionHeader.mItems.addAll(items);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sessionHeader;
    }

    /**
     * Number of days between two dates
     *
     * @param startDay
     * @param endDay
     * @return
     * @throws ParseException
     */
    public static int daysBetween(String startDay, String endDay) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(startDay));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(endDay));
        long time2 = cal.getTimeInMillis();
        // Both dates are parsed in the default time zone. The result is whole days, truncated, so
        // three days apart gives 259200000 / 86400000 = 3. An end before the start gives a
        // negative count.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Formats the time for today's timestamps and the date otherwise
     *
     * @param context
     * @param time
     * @return
     */
    public static String formatSameDayTime(Context context, long time) {
        // A null context returns null.
        if (context == null) {
            return null;
        }
        // Today's timestamps show only the time, following the 12/24-hour setting. Other days show
        // only the date.
        if (android.text.format.DateUtils.isToday(time)) {
            return android.text.format.DateUtils.formatDateTime(context, time, android.text.format.DateUtils.FORMAT_SHOW_TIME
                    | (DateFormat.is24HourFormat(context) ?
                    android.text.format.DateUtils.FORMAT_24HOUR : android.text.format.DateUtils.FORMAT_12HOUR));
        } else {
            return android.text.format.DateUtils.formatDateTime(context, time,
                    android.text.format.DateUtils.FORMAT_SHOW_DATE);
        }
    }
}
