/*
 * A conference header banner that works like the footer banner but uses its own layout and
 * indicator. setData stores the image list, and updateViews shows a single local image for one
 * entry or a cropped, auto-cycling slider for several. Slides here have no click handling. Null
 * and empty lists are stored and only skipped inside updateViews. Bindings are made again on
 * attach and cleared on detach.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class ConfHeaderView extends LinearLayout {

    @InjectView(R.id.slider)
    SliderLayout mSlider;

    @InjectView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;

    @InjectView(R.id.view_image)
    SimpleDraweeView mImageView;

    @InjectView(R.id.view_sliding_switcher)
    ViewSwitcher mSwitcher;

    /**
     * Read only by updateViews, which works on a local copy of it.
     */
    private ArrayList<ConfImage> mConfImages;

    public ConfHeaderView(Context context) {
        this(context, null);
    }

    public ConfHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.inject(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.reset(this);
    }

    public void setData(ArrayList<ConfImage> confImages) {
        // Stored even when null or empty, replacing any earlier list; in that case the views on
        // screen stay as they were.
        mConfImages = confImages;
        updateViews();
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_conf_header, this);
        ButterKnife.inject(this);
    }

    private void updateViews() {
        final ArrayList<ConfImage> confImages = mConfImages;
        if (confImages == null || confImages.isEmpty()) {
            return;
        }
        switch (confImages.size()) {
            case 1:
                if (mSwitcher.getCurrentView().getId() == R.id.view_slider) {
                    mSwitcher.showNext();
                }
                // Only the first entry's conference id and icon name are used to find the local
                // file.
                ImageDisplayHelper.displayLocalImage(mImageView, confImages.get(0).confId, confImages.get(0).icon);
                break;
            default:
                if (mSwitcher.getCurrentView().getId() != R.id.view_slider) {
                    mSwitcher.showNext();
                }
                // Stopping cycling and removing the old pages first lets repeated setData calls
                // rebuild the slider from scratch.
                mSlider.stopAutoCycle();
                mSlider.removeAllSliders();
                for (ConfImage confImage : confImages) {
                    // Entries with an empty icon are skipped. For example, three entries with one
                    // blank icon yield two pages.
                    if (!TextUtils.isEmpty(confImage.icon)) {
                        DefaultSliderView textSliderView = new DefaultSliderView(getContext());
                        File file = ImageDisplayHelper.getLocalImagePath(getContext(), confImage.confId, confImage.icon);
                        // Without a local file, the page is still added but has no image set.
                        if (file != null) {
                            textSliderView
                                    .image(file)
                                    .empty(R.color.windowBackground)
                                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        }
                        mSlider.addSlider(textSliderView);
                    }
                }
                mSlider.setCustomAnimation(new DescriptionAnimation());
                // Each page shows for 8000 milliseconds.
                mSlider.setDuration(8000);
                // Pages report to the separately bound indicator instead of the slider's default
                // one.
                mSlider.setCustomIndicator(mPagerIndicator);
                if (confImages.size() < 2) {
                    mSlider.stopAutoCycle();
                    // Returning true from onTouch consumes every touch, so the slider cannot be
                    // swiped by hand.
                    mSlider.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                }
                // Cycling starts again after every rebuild.
                mSlider.startAutoCycle();
                break;
        }
    }
}
