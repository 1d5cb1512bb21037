package com.lordavan.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn with a foreground over its children, so a clickable row shows the pressed
 * state (ripple) on top of its content. The foreground is android:foreground, or the theme's
 * selectableItemBackground when none is given. From API 23 the platform draws it; below, this
 * class does.
 */
public class ForegroundRelativeLayout extends RelativeLayout {

    private static final int[] ATTRS = {android.R.attr.foreground};

    /**
     * Only used below API 23.
     */
    private Drawable mForegroundCompat;

    public ForegroundRelativeLayout(Context context) {
        this(context, null);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        Drawable foreground = a.getDrawable(0);
        a.recycle();
        if (foreground == null) {
            TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            foreground = theme.getDrawable(0);
            theme.recycle();
        }
        setForegroundCompat(foreground);
    }

    public void setForegroundCompat(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(drawable);
            return;
        }
        if (mForegroundCompat == drawable) {
            return;
        }
        if (mForegroundCompat != null) {
            mForegroundCompat.setCallback(null);
            unscheduleDrawable(mForegroundCompat);
        }
        mForegroundCompat = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        setWillNotDraw(drawable == null);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mForegroundCompat;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mForegroundCompat != null) {
            mForegroundCompat.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForegroundCompat != null && mForegroundCompat.isStateful()) {
            mForegroundCompat.setState(getDrawableState());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mForegroundCompat != null) {
            mForegroundCompat.setBounds(0, 0, w, h);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mForegroundCompat != null) {
            mForegroundCompat.setHotspot(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mForegroundCompat != null) {
            mForegroundCompat.draw(canvas);
        }
    }
}
