package com.lordavan.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordavan.android.ui.fragments.SessionsFragment;
import com.test.tudou.calendarpager.model.CalendarDay;
import com.test.tudou.calendarpager.util.DayUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One SessionsFragment per day of the program. The days run in whole weeks, from the first shown
 * day of the start day's week to the last day of the end day's week, so page i is i days after
 * DayUtils.calculateFirstShowDay(start) and page i / 7 is row i / 7 of the week header.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    private static final int DAYS_OF_WEEK = 7;

    private String mConfId;
    private String mType;
    private CalendarDay mStartDay;
    private final ArrayList<CalendarDay> mDatas = new ArrayList<CalendarDay>();

    /**
     * start and end may be null, which gives no pages until setData.
     */
    public ContentPagerAdapter(FragmentManager fm, CalendarDay start, CalendarDay end) {
        super(fm);
        setData(start, end);
    }

    public ContentPagerAdapter setConfId(String confId) {
        mConfId = confId;
        return this;
    }

    /**
     * An empty type shows the current account's schedule.
     */
    public ContentPagerAdapter setType(String type) {
        mType = type;
        return this;
    }

    /**
     * Rebuilds the day list; call notifyDataSetChanged afterwards.
     */
    public void setData(CalendarDay start, CalendarDay end) {
        mStartDay = start;
        mDatas.clear();
        if (start == null || end == null) {
            return;
        }
        CalendarDay firstDay = DayUtils.calculateFirstShowDay(start);
        String lastWeek = DayUtils.calculateFirstShowDay(end).getDayString();
        // Days are added on a Calendar so that days of 23 or 25 hours still step one date; weeks
        // are compared as "yyyy-MM-dd" strings, which sort like the dates.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay.getTime());
        String week;
        do {
            week = new CalendarDay(calendar.getTimeInMillis()).getDayString();
            for (int i = 0; i < DAYS_OF_WEEK; i++) {
                mDatas.add(new CalendarDay(calendar.getTimeInMillis()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (week.compareTo(lastWeek) < 0);
    }

    public CalendarDay getStartDay() {
        return mStartDay;
    }

    /**
     * The day of each page, in page order.
     */
    public ArrayList<CalendarDay> getDatas() {
        return mDatas;
    }

    @Override
    public Fragment getItem(int position) {
        return SessionsFragment.newInstance(mConfId, mType, mDatas.get(position), position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
