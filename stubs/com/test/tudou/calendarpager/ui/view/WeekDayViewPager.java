// Stand-in for com.test.tudou.calendarpager.ui.view.WeekDayViewPager from the calendarpager
// week-strip library (not served): a working replacement written from its callers.
package com.test.tudou.calendarpager.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of day pages under the week strip: page n is the n-th day counted from the strip's
 * first show day (DayUtils.calculateFirstShowDay). WeekViewAdapter moves it when a day is picked.
 */
public class WeekDayViewPager extends ViewPager {

    public WeekDayViewPager(Context context) {
        super(context);
    }

    public WeekDayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
