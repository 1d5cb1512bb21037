/*
 * Binds the three views that ConfFooterView switches between: the slider, the single image and the
 * ViewSwitcher that holds them. Each view is required and cast to its field's type. reset nulls
 * all three when the footer detaches.
 */
package com.lordavan.android.ui.views;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfFooterView$$ViewInjector {
    public ConfFooterView$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.ConfFooterView target, Object source) {
        // A missing id, or a view of another type, fails here at binding time instead of later
        // inside updateViews.
        View view = finder.findRequiredView(source, R.id.slider, "field \'mSlider\'");
        target.mSlider = (SliderLayout)view;
        view = finder.findRequiredView(source, R.id.view_image, "field \'mImageView\'");
        target.mImageView = (SimpleDraweeView)view;
        view = finder.findRequiredView(source, R.id.view_sliding_switcher, "field \'mSwitcher\'");
        target.mSwitcher = (ViewSwitcher)view;
    }

    public static void reset(com.lordavan.android.ui.views.ConfFooterView target) {
        target.mSlider = null;
        target.mImageView = null;
        target.mSwitcher = null;
    }
}
