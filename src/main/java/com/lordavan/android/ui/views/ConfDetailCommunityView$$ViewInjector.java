/*
 * Binds ConfDetailCommunityView's image container. inject finds the required view with id
 * container_conf_detail_community_images in source and casts it into mContainerImages. reset sets
 * that field back to null.
 */
package com.lordavan.android.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class ConfDetailCommunityView$$ViewInjector {
    public ConfDetailCommunityView$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.ConfDetailCommunityView target, Object source) {
        // findRequiredView fails when the id is absent instead of returning null, and the
        // description string names the field in that error.
        View view = finder.findRequiredView(source, R.id.container_conf_detail_community_images, "field \'mContainerImages\'");
        target.mContainerImages = (LinearLayout)view;
    }

    public static void reset(com.lordavan.android.ui.views.ConfDetailCommunityView target) {
        target.mContainerImages = null;
    }
}
