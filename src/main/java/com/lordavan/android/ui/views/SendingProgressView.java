/*
 * Draws one of three pictures chosen by mState: a track ring with a progress arc, a full ring with
 * a spinning arc, or a filled circle with a check mark. setCurrentProgress and changeState only
 * move the state forward and invalidate; onDraw reads the state and progress on each frame. The
 * spinning picture asks for a new frame every time it is drawn, so it keeps animating for as long
 * as the state stays at 2.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lordavan.android.R;

/**
 * Round progress indicator of a conference download. States move forward only:
 * 0 not started, 1 downloading (a ring filled by setCurrentProgress), 2 done (download complete,
 * the package is being imported: full ring with a spinning arc), 3 finish (a filled circle with a
 * check mark; the OnLoadingFinishedListener is told).
 */
public class SendingProgressView extends View {

    /**
     * The values are ordered, so that the comparisons in setCurrentProgress and changeState can
     * treat a larger number as a later state.
     */
    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_PROGRESS_STARTED = 1;
    private static final int STATE_DONE_STARTED = 2;
    private static final int STATE_FINISH_STARTED = 3;

    private static final int STROKE_WIDTH_DIPS = 4;
    private static final int SPIN_ARC_DEGREES = 60;
    /**
     * One full turn of the spinning arc every second.
     */
    private static final int SPIN_PERIOD_MS = 1000;

    private int mState = STATE_NOT_STARTED;
    private int mCurrentProgress;

    private OnLoadingFinishedListener mOnLoadingFinishedListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFinishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCheckPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mCheckPath = new Path();
    private final float mStrokeWidth;

    public SendingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = STROKE_WIDTH_DIPS * getResources().getDisplayMetrics().density;
        int primary = ContextCompat.getColor(context, R.color.theme_primary);
        int accent = ContextCompat.getColor(context, R.color.color_accent);

        // The track is a translucent black ring behind the progress arc.
        setupStroke(mTrackPaint, 0x1F000000);
        setupStroke(mProgressPaint, primary);
        setupStroke(mSpinPaint, accent);
        setupStroke(mCheckPaint, 0xFFFFFFFF);
        mCheckPaint.setStrokeJoin(Paint.Join.ROUND);
        mFinishPaint.setStyle(Paint.Style.FILL);
        mFinishPaint.setColor(primary);
    }

    private void setupStroke(Paint paint, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    /**
     * Download progress in percent (clamped to 0..100); starts the downloading state. Ignored once
     * the download is done.
     */
    public void setCurrentProgress(int currentProgress) {
        // From state 2 on the ring is already full, so late progress values cannot shrink it.
        if (mState >= STATE_DONE_STARTED) {
            return;
        }
        // Clamped so that 150 becomes 100 and -5 becomes 0 before the sweep is worked out in
        // onDraw.
        mCurrentProgress = Math.max(0, Math.min(100, currentProgress));
        mState = STATE_PROGRESS_STARTED;
        invalidate();
    }

    /**
     * Moves to a later state; an earlier or repeated state is ignored (the import may finish
     * before the last download progress arrives). Entering STATE_FINISH_STARTED tells the
     * listener.
     */
    public void changeState(int state) {
        // Because a state is never entered twice, the listener below is told at most once.
        if (state <= mState) {
            return;
        }
        mState = state;
        if (state >= STATE_DONE_STARTED) {
            // Keeps the progress value full once the download counts as complete, even if the last
            // progress update never arrived.
            mCurrentProgress = 100;
        }
        invalidate();
        if (state == STATE_FINISH_STARTED && mOnLoadingFinishedListener != null) {
            mOnLoadingFinishedListener.onLoadingFinished();
        }
    }

    public void setOnLoadingFinishedListener(OnLoadingFinishedListener listener) {
        mOnLoadingFinishedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the smaller side of the padded area and is centred in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke is taken off so the ring stays inside the area: with size 100 and stroke
        // 8, the radius is 46 and the stroke runs from 42 to 50 px out from the centre.
        float radius = (size - mStrokeWidth) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        switch (mState) {
            case STATE_FINISH_STARTED:
                // Radius plus half the stroke reaches the ring's outer edge, so the filled circle
                // is as large as the ring.
                canvas.drawCircle(cx, cy, radius + mStrokeWidth / 2f, mFinishPaint);
                mCheckPath.reset();
                // The check mark's points are fractions of the radius, so it scales with the view.
                mCheckPath.moveTo(cx - radius * 0.45f, cy);
                mCheckPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
                mCheckPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
                canvas.drawPath(mCheckPath, mCheckPaint);
                break;
            case STATE_DONE_STARTED:
                canvas.drawArc(mOval, 0, 360, false, mProgressPaint);
                // Start angle from the clock: 250 ms into a period gives 250 * 360 / 1000 = 90
                // degrees.
                float start = (SystemClock.uptimeMillis() % SPIN_PERIOD_MS) * 360f / SPIN_PERIOD_MS;
                canvas.drawArc(mOval, start, SPIN_ARC_DEGREES, false, mSpinPaint);
                // Schedules the next frame, which keeps the arc turning until the state moves on.
                ViewCompat.postInvalidateOnAnimation(this);
                break;
            default:
                // Covers states 0 and 1; in state 0 the progress is 0, so only the track shows.
                canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
                // Starts at -90 degrees, the top of the ring; 25 percent gives a 90-degree
                // clockwise sweep.
                canvas.drawArc(mOval, -90, 360f * mCurrentProgress / 100f, false, mProgressPaint);
                break;
        }
    }

    public interface OnLoadingFinishedListener {
        void onLoadingFinished();
    }
}
