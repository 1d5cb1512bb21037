/*
 * Draws the theme's selectable-item drawable over a RelativeLayout's children. The constructor
 * reads the drawable and hands it to setForegroundCompat. On API 23 and up the platform foreground
 * takes it. Below that, the compat field holds it, and the overridden view callbacks keep its
 * state, bounds, hotspot and drawing in step with the view.
 */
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
 * RelativeLayout drawn with the theme's selectableItemBackground as a foreground over its
 * children, so a clickable row shows the pressed state (ripple) on top of its content. From API 23
 * the platform draws it; below, this class does.
 */
public class ForegroundRelativeLayout extends RelativeLayout {

    /**
     * Only used below API 23.
     */
    private Drawable mForegroundCompat;

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves the attribute from the context's theme; index 0 is the only attribute
        // requested, and the TypedArray is recycled once the drawable is read.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable foreground = theme.getDrawable(0);
        theme.recycle();
        setForegroundCompat(foreground);
    }

    private void setForegroundCompat(Drawable drawable) {
        // From API 23 the platform draws the foreground, so the compat field stays null and every
        // override below adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(drawable);
            return;
        }
        mForegroundCompat = drawable;
        if (drawable != null) {
            // The callback lets the drawable invalidate this view while it animates;
            // verifyDrawable must accept it for that to work.
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            // These bounds are zero before the first layout; onSizeChanged sets the real size
            // later.
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        // A ViewGroup skips its own drawing by default; clearing this flag makes draw() run so the
        // foreground gets painted.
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
        // Drawn after super.draw has painted the children, so the foreground lies on top of them.
        super.draw(canvas);
        if (mForegroundCompat != null) {
            mForegroundCompat.draw(canvas);
        }
    }
}
