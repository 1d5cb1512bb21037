// Stand-in for com.test.tudou.calendarpager.ui.adapter.WeekViewAdapter from the calendarpager
// week-strip library (not served): a working replacement written from its callers.
package com.test.tudou.calendarpager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.test.tudou.calendarpager.model.CalendarDay;
import com.test.tudou.calendarpager.ui.view.WeekDayViewPager;
import com.test.tudou.calendarpager.ui.view.WeekView;
import com.test.tudou.calendarpager.util.DayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the week strip, one WeekView of seven days (Sunday first) per row, from the Sunday on or
 * before the start day to the Saturday on or after the end day. Day position n is the n-th day of
 * the strip, which is also page n of the day pager. Days without sessions (not in the able dates)
 * are greyed and cannot be picked; picking a day moves the day pager to it. The selected day is
 * marked by an indicator that follows the pager's scrolling.
 */
public class WeekViewAdapter extends RecyclerView.Adapter<WeekViewAdapter.WeekViewHolder> {

    private static final int DAYS_IN_WEEK = 7;

    private final Context mContext;
    private final WeekDayViewPager mViewPager;
    private RecyclerView mRecyclerView;

    private final ArrayList<CalendarDay> mDays = new ArrayList<CalendarDay>();
    /** Days that have sessions, as "yyyy-MM-dd"; null until given, when every day can be picked. */
    private Set<String> mAbleDates;

    /** Day position under the indicator; fractional while the pager scrolls, -1 for none. */
    private float mIndicatorPosition = -1;

    private int mIndicatorColor = Color.rgb(0x1B, 0x5E, 0xA1);
    private int mTextColorSelect = Color.WHITE;
    private int mTextColorNormal = Color.DKGRAY;
    private int mTextColorUnable = Color.LTGRAY;

    public WeekViewAdapter(Context context, WeekDayViewPager viewPager) {
        mContext = context;
        mViewPager = viewPager;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        refreshWeekViews();
    }

    /**
     * @param selectColor text of the selected day
     * @param normalColor text of a day that has sessions
     * @param unableColor text of a day without sessions
     */
    public void setTextColors(int selectColor, int normalColor, int unableColor) {
        mTextColorSelect = selectColor;
        mTextColorNormal = normalColor;
        mTextColorUnable = unableColor;
        refreshWeekViews();
    }

    /**
     * Sets the days that have sessions, as "yyyy-MM-dd" strings (CalendarDay.getDayString()).
     */
    public void updateAbleDate(List<String> ableDates) {
        mAbleDates = new HashSet<String>(ableDates);
        notifyDataSetChanged();
    }

    /**
     * Sets the range of the strip: the whole weeks holding start through end.
     */
    public void updateDates(CalendarDay start, CalendarDay end) {
        CalendarDay firstShowDay = DayUtils.calculateFirstShowDay(start);
        int weeks = Math.max(1, DayUtils.daysBetween(firstShowDay, end) / DAYS_IN_WEEK + 1);
        mDays.clear();
        for (int i = 0; i < weeks * DAYS_IN_WEEK; i++) {
            mDays.add(DayUtils.addDays(firstShowDay, i));
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the day at the given position as selected and scrolls the strip to its week. Moving the
     * day pager is left to the caller.
     */
    public void setSelectPosition(int position) {
        mIndicatorPosition = position;
        refreshWeekViews();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position / DAYS_IN_WEEK);
        }
    }

    /**
     * The day at the given position of the strip.
     */
    public CalendarDay getDay(int position) {
        return mDays.get(position);
    }

    /**
     * True when the day at the position has sessions.
     */
    public boolean isAbleDay(int position) {
        return mAbleDates == null || mAbleDates.contains(getDay(position).getDayString());
    }

    public float getIndicatorPosition() {
        return mIndicatorPosition;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Text colour of the day at the position: selected under the indicator, otherwise normal or
     * unable by whether the day has sessions.
     */
    public int getTextColor(int position) {
        if (Math.round(mIndicatorPosition) == position) {
            return mTextColorSelect;
        }
        return isAbleDay(position) ? mTextColorNormal : mTextColorUnable;
    }

    /**
     * The day pager scrolled: the indicator follows it.
     */
    public void onPageScroll(int position, float positionOffset) {
        mIndicatorPosition = position + positionOffset;
        refreshWeekViews();
    }

    /**
     * A day of the strip was tapped: a day with sessions becomes selected and the day pager moves
     * to it. Other days are ignored.
     */
    public void onDayClick(int position) {
        if (!isAbleDay(position)) {
            return;
        }
        setSelectPosition(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int getItemCount() {
        return mDays.size() / DAYS_IN_WEEK;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WeekView weekView = new WeekView(mContext);
        weekView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WeekViewHolder(weekView);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        holder.mWeekView.setWeek(this, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Redraws the rows on screen; their data has not changed, only the selection or colours.
     */
    private void refreshWeekViews() {
        if (mRecyclerView == null) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).invalidate();
        }
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        final WeekView mWeekView;

        public WeekViewHolder(WeekView itemView) {
            super(itemView);
            mWeekView = itemView;
        }
    }
}
