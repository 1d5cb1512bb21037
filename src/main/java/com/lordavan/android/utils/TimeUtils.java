/*
 * Turns epoch times, "yyyy-MM-dd" dates and "yyyy-MM-dd HH:mm:ss" date-times into display strings.
 * It picks Simplified Chinese patterns when the device's default language matches Chinese, and
 * English patterns otherwise. String inputs are parsed with Timestamp.valueOf in the device zone;
 * if parsing fails, the stack trace is printed and the current time is used instead.
 * formatRelateTimeString chooses between time-only, yesterday, this-year and date-only forms,
 * reusing formatTimeString and formatDateString for the last two. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.lordavan.android.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import com.lordavan.android.LordaVan;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Because isShowEnglish is the negation of isShowChinese, this yields SIMPLIFIED_CHINESE
     * exactly when isShowChinese is true and ENGLISH in every other case.
     */
    private static Locale getLocal() {
        return isShowEnglish()
                ? Locale.ENGLISH
                : isShowChinese()
                ? Locale.SIMPLIFIED_CHINESE
                : Locale.ENGLISH;
    }

    private static boolean isShowEnglish() {
        return !isShowChinese();
    }

    /**
     * Compares display names of the language only, so any default locale whose language is Chinese
     * counts, whatever its region.
     */
    private static boolean isShowChinese() {
        return Locale.getDefault().getDisplayLanguage().equals(Locale.CHINESE.getDisplayLanguage()) || Locale.getDefault().getDisplayLanguage().equals(Locale.SIMPLIFIED_CHINESE.getDisplayLanguage()) || Locale.getDefault().getDisplayLanguage().equals(Locale.SIMPLIFIED_CHINESE.getDisplayLanguage());
    }

    /**
     * Takes seconds since the epoch, not milliseconds: 1 becomes 1000 ms, formatted as a 24-hour
     * date-time in the device zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formateDate(long unixTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(unixTime * 1000);
        return sdf.format(date);
    }

    /**
     * Appends midnight so that a "yyyy-MM-dd" date fits Timestamp.valueOf; "2020-03-05" gives "Mar
     * 5, 2020" in English or "2020年03月05日" in Chinese. A full date-time string fails to parse and
     * falls back to the current time.
     */
    public static CharSequence formatDateString(String ymdString) {
        StringBuffer stringBuffer = new StringBuffer(ymdString);
        stringBuffer.append(" 00:00:00.0");
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        try {
            ts = Timestamp.valueOf(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", getLocal());
        // One of these two branches always runs, since the two checks are negations, so the
        // formatter built above is always replaced.
        if (isShowEnglish()) {
            sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        } else if (isShowChinese()) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);
        }
        return sdf.format(new Date(ts.getTime()));
    }

    /**
     * Formats a date range without repeating shared parts; in English, "2020-03-05" to
     * "2020-03-09" gives "Mar 5 - 9, 2020", and to "2020-04-09" gives "Mar 5 - Apr 9, 2020". The
     * end is parsed only after the start succeeds, so a bad start leaves both at the current time.
     */
    public static CharSequence formatDateStrings(String startString, String endString) {
        StringBuffer startSB = new StringBuffer(startString);
        StringBuffer endSB = new StringBuffer(endString);
        startSB.append(" 00:00:00.0");
        endSB.append(" 00:00:00.0");
        Timestamp startTs = new Timestamp(System.currentTimeMillis());
        Timestamp endTs = new Timestamp(System.currentTimeMillis());
        try {
            startTs = Timestamp.valueOf(startSB.toString());
            endTs = Timestamp.valueOf(endSB.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTs.getTime());
        int[] startDays = getDMY(calendar);

        calendar.setTimeInMillis(endTs.getTime());
        int[] endDays = getDMY(calendar);
        SimpleDateFormat sdf = getSDFALL();
        String s;
        if (isSameDay(startDays, endDays))
            //same day
            s = sdf.format(new Date(startTs.getTime()));
        else {
            if (isOnlySameMonthYear(startDays, endDays)) {
                //same month and year, different day
                SimpleDateFormat sdfMonthDay = getSDFMonthDay();

                if (isShowEnglish()) {
                    return sdfMonthDay.format(new Date(startTs.getTime())) + " - " + endDays[2] + ", " + endDays[0];
                } else if (isShowChinese()) {
                    // In Chinese the start keeps its full date and only the end day is added, e.g.
                    // "2020年03月05日 - 9日".
                    return sdf.format(new Date(startTs.getTime())) + " - " + endDays[2] + "日";
                }
            }
            if (isOnlySameYear(startDays, endDays)) {
                //same year, different month
                SimpleDateFormat sdfMonthDay = getSDFMonthDay();
                if (isShowEnglish()) {
                    return sdfMonthDay.format(new Date(startTs.getTime())) + " - " + sdfMonthDay.format(new Date(endTs.getTime())) + ", " + endDays[0];
                } else if (isShowChinese()) {
                    // Chinese puts the shared year first, e.g. "2020年03月05日 - 04月09日".
                    return endDays[0] + "年" + sdfMonthDay.format(new Date(startTs.getTime())) + " - " + sdfMonthDay.format(new Date(endTs.getTime()));
                }
            }
            // Whether or not the years differ, this prints both full dates, e.g. "Mar 5, 2019 -
            // Apr 9, 2020".
            if (isAllNotSame(startDays, endDays)) {
                //different years
                s = sdf.format(new Date(startTs.getTime())) + " - " + sdf.format(new Date(endTs.getTime()));
            } else
                s = sdf.format(new Date(startTs.getTime())) + " - " + sdf.format(new Date(endTs.getTime()));
        }
        return s;
    }

    /**
     * Full-date pattern for the active language; getSDFMonthDay gives the same pattern without the
     * year.
     */
    private static SimpleDateFormat getSDFALL() {
        SimpleDateFormat sdfAll = new SimpleDateFormat("MMM d, yyyy", getLocal());
        if (isShowEnglish()) {
            sdfAll = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        } else if (isShowChinese()) {
            sdfAll = new SimpleDateFormat("yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);
        }
        return sdfAll;
    }

    private static SimpleDateFormat getSDFMonthDay() {
        SimpleDateFormat sdfAll = new SimpleDateFormat("MMM d, yyyy", getLocal());
        if (isShowEnglish()) {
            sdfAll = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        } else if (isShowChinese()) {
            sdfAll = new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE);
        }
        return sdfAll;
    }

    /**
     * Arrays come from getDMY and are indexed year, month, day.
     */
    private static boolean isOnlySameMonthYear(int[] startDays, int[] endDays) {
        return startDays[0] == endDays[0] && startDays[1] == endDays[1] && startDays[2] != endDays[2];
    }

    private static boolean isSameDay(int[] startDays, int[] endDays) {
        return startDays[0] == endDays[0] && startDays[1] == endDays[1] && startDays[2] == endDays[2];
    }

    private static boolean isOnlySameYear(int[] startDays, int[] endDays) {
        return startDays[0] == endDays[0] && startDays[1] != endDays[1];
    }

    private static boolean isAllNotSame(int[] startDays, int[] endDays) {
        return startDays[0] != endDays[0];
    }

    /**
     * Month is Calendar's zero-based value, so March is stored as 2; callers only compare it for
     * equality.
     */
    private static int[] getDMY(Calendar calendar) {
        //0年 1月 2日
        int[] results = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
        return results;
    }

    /**
     * Expects a full "yyyy-MM-dd HH:mm:ss" string; "2020-03-05 14:30:00" gives "Mar 5, 2020, 02:30
     * PM" in English.
     */
    public static CharSequence formatTimeString(String ymdString) {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        try {
            ts = Timestamp.valueOf(ymdString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa", getLocal());
        // Only the date part before the first space goes to formatDateString, which cannot parse a
        // time.
        return formatDateString(ymdString.split(" ")[0]) + ", " + sdf.format(new Date(ts.getTime()));
    }

    /**
     * Checks run in order: today shows only a 12-hour time, yesterday adds a prefix, other dates
     * in this year get date and time, and older ones get the date only. Dates later than today in
     * the current year fall into the this-year case.
     */
    public static CharSequence formatRelateTimeString(String ymdString) {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        try {
            ts = Timestamp.valueOf(ymdString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CharSequence sequence = null;
        if (android.text.format.DateUtils.isToday(ts.getTime())) {
            int flags = android.text.format.DateUtils.FORMAT_SHOW_TIME;
            flags |= android.text.format.DateUtils.FORMAT_12HOUR;
            sequence = android.text.format.DateUtils.formatDateTime(LordaVan.getAppContext(), ts.getTime(), flags);
        } else if (TimeUtils.isYesterDay(ts.getTime())) {
            int flags = android.text.format.DateUtils.FORMAT_SHOW_TIME;
            flags |= android.text.format.DateUtils.FORMAT_12HOUR;
            String date = android.text.format.DateUtils.formatDateTime(LordaVan.getAppContext(), ts.getTime(), flags);
            sequence = getYesterdayString() + date;
        } else if (TimeUtils.isThisYear(ts.getTime())) {
            sequence = formatTimeString(ymdString);
        } else {
            sequence = formatDateString(ymdString.split(" ")[0]);
        }
        return sequence;
    }

    private static String getYesterdayString() {
        return isShowEnglish()
                ? "Yesterday "
                : isShowChinese()
                ? "昨天 "
                : "Yesterday ";
    }

    /**
     * Turns "14:05" into "02:05PM", with today's date filling the rest; input without a colon or
     * with non-digits throws.
     */
    public static String formatTimeHmString(String timeString) {
        Calendar calendar = Calendar.getInstance();
        String[] strings = timeString.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strings[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(strings[1]));
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaaa", getLocal());
        return sdf.format(calendar.getTime());
    }

    /**
     * Builds milliseconds from "yyyy-MM-dd" and 24-hour "HH:mm" in the device zone; seconds and
     * milliseconds keep the current time's values because the calendar starts at now.
     */
    public static long getTimeByYMDAM(String dateString, String timeString) {
        Calendar calendar = Calendar.getInstance();
        String[] strings = timeString.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strings[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(strings[1]));
        String[] dates = dateString.split("-");
        // Calendar months count from zero, so "03" becomes 2.
        calendar.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * The current wall-clock time of the zone, read as if it were the device's zone, so that it
     * compares with getTimeByYMDAM.
     */
    public static long getTimeWithTimeZone(String timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
        // setTimeZone keeps the instant, so this is now plus the zone's offset minus the device's;
        // with the device at UTC+8 and the zone at UTC-5, the result is now minus 13 hours.
        return calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis())
                - TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
    }

    /**
     * Takes milliseconds and puts the weekday name first, e.g. "Thu Mar 5, 2020".
     */
    public static String formatWeekDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d, yyyy", getLocal());
        if (isShowEnglish()) {
            sdf = new SimpleDateFormat("EEE MMM d, yyyy", Locale.ENGLISH);
        } else if (isShowChinese()) {
            sdf = new SimpleDateFormat("EEE yyyy年MM月dd日", Locale.SIMPLIFIED_CHINESE);
        }
        return sdf.format(new Date(time));
    }

    /**
     * Weekday form of a "yyyy-MM-dd" date, with the same midnight suffix and fallback to now as
     * formatDateString.
     */
    public static String formatWeekDayShort(String ymdString) {
        StringBuffer stringBuffer = new StringBuffer(ymdString);
        stringBuffer.append(" 00:00:00.0");
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        try {
            ts = Timestamp.valueOf(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatWeekDay(ts.getTime());
    }

    /**
     * Millisecond units; DAY is 86,400,000, which still fits in an int.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;

    /**
     * Compares calendar dates in the device zone rather than a 24-hour span, so 23:50 last night
     * counts as yesterday even if it was only minutes ago.
     */
    private static boolean isYesterDay(long when) {
        Time then = new Time();
        then.set(when);
        int thenYear = then.year;
        int thenMonth = then.month;
        int thenMonthDay = then.monthDay;

        Time here = new Time();
        here.set(System.currentTimeMillis());
        // step back one day, letting normalize carry over month and year boundaries
        here.monthDay -= 1;
        // For example, March 1 becomes monthDay 0, which normalizes to the last day of February;
        // the true argument makes normalize ignore daylight saving.
        here.normalize(true);

        return (thenYear == here.year
                && thenMonth == here.month
                && thenMonthDay == here.monthDay);
    }

    /**
     * Only the year field is compared, in the device zone.
     */
    private static boolean isThisYear(long when) {
        Time then = new Time();
        then.set(when);
        int thenYear = then.year;
        Time here = new Time();
        here.set(System.currentTimeMillis());

        return (thenYear == here.year);
    }
}
