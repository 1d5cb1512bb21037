// Stand-in for com.test.tudou.calendarpager.model.CalendarDay from the calendarpager week-strip
// library (not served): a working replacement written from its callers.
package com.test.tudou.calendarpager.model;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One calendar day (year, month 1-12, day of month) in the default time zone. Its string form is
 * "yyyy-MM-dd", the form the sessions table keeps in show_date.
 */
public class CalendarDay {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    /**
     * The day holding the given instant, in the default time zone.
     */
    public CalendarDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param month 1 for January
     */
    public CalendarDay(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    /**
     * @param dayString "yyyy-MM-dd", e.g. "2015-03-07"
     */
    public CalendarDay(String dayString) {
        String[] parts = dayString.split("-");
        mYear = Integer.parseInt(parts[0]);
        mMonth = Integer.parseInt(parts[1]);
        mDay = Integer.parseInt(parts[2]);
    }

    public int getDay() {
        return mDay;
    }

    /**
     * The day as "yyyy-MM-dd", zero-padded, e.g. "2015-03-07".
     */
    public String getDayString() {
        return String.format(Locale.US, "%04d-%02d-%02d", mYear, mMonth, mDay);
    }

    /**
     * Start of the day in the default time zone's standard time, in milliseconds: local midnight,
     * or 01:00 while daylight saving time is in effect. So any two days are a whole number of
     * DateUtils.DAY_IN_MILLIS apart, and the instant still falls on this day locally.
     */
    public long getTime() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(mYear, mMonth - 1, mDay);
        Calendar local = getCalendar();
        local.set(Calendar.HOUR_OF_DAY, 12);
        return utc.getTimeInMillis() - local.get(Calendar.ZONE_OFFSET);
    }

    /**
     * A new calendar set to the start of the day in the default time zone.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, mDay, 0, 0, 0);
        return calendar;
    }
}
