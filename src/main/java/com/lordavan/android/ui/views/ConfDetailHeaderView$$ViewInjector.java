/*
 * Binds ConfDetailHeaderView's mImage to the required view with id image in source, and reset
 * nulls it. The header calls inject when built and on attach, and reset on detach.
 */
package com.lordavan.android.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfDetailHeaderView$$ViewInjector {
    public ConfDetailHeaderView$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.ConfDetailHeaderView target, Object source) {
        View view = finder.findRequiredView(source, R.id.image, "field \'mImage\'");
        target.mImage = (SimpleDraweeView)view;
    }

    public static void reset(com.lordavan.android.ui.views.ConfDetailHeaderView target) {
        target.mImage = null;
    }
}
