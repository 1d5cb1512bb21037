// Stand-in for com.test.tudou.calendarpager.ui.view.WeekView from the calendarpager week-strip
// library (not served): a working replacement written from its callers.
package com.test.tudou.calendarpager.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.test.tudou.calendarpager.model.CalendarDay;
import com.test.tudou.calendarpager.ui.adapter.WeekViewAdapter;

/**
 * One row of the week strip: seven day-of-month numbers in equal columns, Sunday first, drawn in
 * the adapter's colours, with a round indicator behind the selected day. Tapping a column picks
 * that day through the adapter.
 */
public class WeekView extends View {

    private static final int DAYS_IN_WEEK = 7;
    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int TEXT_SIZE_SP = 15;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDefaultHeight;
    private final int mTouchSlop;

    private WeekViewAdapter mAdapter;
    private int mWeekPosition;
    private float mDownX;
    private float mDownY;

    public WeekView(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_HEIGHT_DP, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the given week (row) of the adapter's strip.
     */
    public void setWeek(WeekViewAdapter adapter, int weekPosition) {
        mAdapter = adapter;
        mWeekPosition = weekPosition;
        invalidate();
    }

    public int getWeekPosition() {
        return mWeekPosition;
    }

    /**
     * Passes the day pager's scrolling on (ViewPager.OnPageChangeListener.onPageScrolled
     * arguments), so the indicator of every row follows it.
     */
    public void onViewPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        mAdapter.onPageScroll(position, positionOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mDefaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) DAYS_IN_WEEK;
        float centerY = getHeight() / 2f;
        int firstPosition = mWeekPosition * DAYS_IN_WEEK;

        // The indicator may sit between two columns, or partly in the next row, while the pager
        // scrolls; the canvas clips what falls outside this row.
        float indicator = mAdapter.getIndicatorPosition();
        float column = indicator - firstPosition;
        if (column > -1 && column < DAYS_IN_WEEK) {
            mIndicatorPaint.setColor(mAdapter.getIndicatorColor());
            float radius = Math.min(cellWidth, getHeight()) * 0.4f;
            canvas.drawCircle((column + 0.5f) * cellWidth, centerY, radius, mIndicatorPaint);
        }

        float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            CalendarDay day = mAdapter.getDay(firstPosition + i);
            mTextPaint.setColor(mAdapter.getTextColor(firstPosition + i));
            canvas.drawText(String.valueOf(day.getDay()), (i + 0.5f) * cellWidth, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) <= mTouchSlop
                        && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    performClick();
                    int column = (int) (event.getX() * DAYS_IN_WEEK / getWidth());
                    column = Math.max(0, Math.min(DAYS_IN_WEEK - 1, column));
                    mAdapter.onDayClick(mWeekPosition * DAYS_IN_WEEK + column);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
