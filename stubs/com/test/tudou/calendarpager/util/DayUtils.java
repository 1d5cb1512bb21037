// Stand-in for com.test.tudou.calendarpager.util.DayUtils from the calendarpager week-strip
// library (not served): a working replacement written from its callers.
package com.test.tudou.calendarpager.util;

import com.test.tudou.calendarpager.model.CalendarDay;

import java.util.Calendar;

/**
 * Day arithmetic of the week strip. Weeks start on Sunday: the strip begins at the Sunday on or
 * before the first day, and day pages are counted from that Sunday (page 0).
 */
public class DayUtils {

    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    private DayUtils() {
    }

    /**
     * The Sunday on or before the given day: the first day the strip shows.
     */
    public static CalendarDay calculateFirstShowDay(CalendarDay day) {
        return addDays(day, -calculateFirstDayPosition(day));
    }

    /**
     * Position of the given day counted from its first show day (0 for Sunday to 6 for Saturday).
     */
    public static int calculateFirstDayPosition(CalendarDay day) {
        return day.getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * The day the given number of days after (or, when negative, before) the given day.
     */
    public static CalendarDay addDays(CalendarDay day, int days) {
        Calendar calendar = day.getCalendar();
        calendar.add(Calendar.DATE, days);
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whole days from start to end (negative when end is before start); CalendarDay.getTime() puts
     * any two days a whole number of days apart.
     */
    public static int daysBetween(CalendarDay start, CalendarDay end) {
        return (int) ((end.getTime() - start.getTime()) / DAY_IN_MILLIS);
    }
}
