/*
 * A header image that shrinks and fades as its parent scrolls. setData loads a network image into
 * the bound mImage. onParentScroll resizes mImage to the part of the header still in view and sets
 * its opacity to match. Bindings are made on construction and made again on each attach.
 */
package com.lordavan.android.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;

public class ConfDetailHeaderView extends FrameLayout {

    @InjectView(R.id.image)
    SimpleDraweeView mImage;

    public ConfDetailHeaderView(Context context) {
        this(context, null);
    }

    public ConfDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_conf_detail_header, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again after an earlier detach cleared the fields, so a view that returns to a
        // window gets its mImage back.
        ButterKnife.inject(this);
    }

    /**
     * Bindings are dropped on detach and injected again on attach, so setData or onParentScroll
     * between the two reaches a null mImage.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.reset(this);
    }

    public void setData(String url) {
        ImageDisplayHelper.displayNetWorkImage(mImage, url, 600, 500);
    }

    /**
     * Only t is used. With a height of 400, a width of 800 and t of 100, the image becomes 600
     * wide and 300 high, sits bottom-centred, and has alpha 0.75. Once t reaches the height,
     * nothing changes, so the last shrunken size stays.
     */
    public void onParentScroll(int l, int t, int oldl, int oldt) {
        // shrink and fade the image as the parent scrolls over it
        if (t < getHeight()) {
            int newHeight = getHeight() - t;
            // The multiplication comes before the division so that integer division does not round
            // the scale factor down to zero.
            int newWidth = getWidth() * (getHeight() - t) / getHeight();
            // The cast relies on mImage sitting directly in this FrameLayout, whose LayoutParams
            // carry the gravity set below.
            LayoutParams layoutParams = (LayoutParams) mImage.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mImage.setLayoutParams(layoutParams);
            // Both this view and its parent are asked to lay out again, so the new size takes
            // effect inside the scrolling container.
            requestLayout();
            getParent().requestLayout();
            ViewHelper.setAlpha(mImage, (float) newHeight / getHeight());
        }
    }
}
