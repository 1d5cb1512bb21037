/*
 * Binds ConfHeaderView's slider, its separate page indicator, the single-image view and the
 * ViewSwitcher from source. Each view is required and cast to its field's type, and reset sets all
 * four back to null. The header calls inject when built and on attach, and reset on detach.
 */
package com.lordavan.android.ui.views;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfHeaderView$$ViewInjector {
    public ConfHeaderView$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.ConfHeaderView target, Object source) {
        View view = finder.findRequiredView(source, R.id.slider, "field \'mSlider\'");
        target.mSlider = (SliderLayout)view;
        // The indicator gets a field of its own because ConfHeaderView hands it to the slider
        // through setCustomIndicator instead of using the slider's built-in indicator.
        view = finder.findRequiredView(source, R.id.custom_indicator, "field \'mPagerIndicator\'");
        target.mPagerIndicator = (PagerIndicator)view;
        view = finder.findRequiredView(source, R.id.view_image, "field \'mImageView\'");
        target.mImageView = (SimpleDraweeView)view;
        view = finder.findRequiredView(source, R.id.view_sliding_switcher, "field \'mSwitcher\'");
        target.mSwitcher = (ViewSwitcher)view;
    }

    public static void reset(com.lordavan.android.ui.views.ConfHeaderView target) {
        target.mSlider = null;
        target.mPagerIndicator = null;
        target.mImageView = null;
        target.mSwitcher = null;
    }
}
