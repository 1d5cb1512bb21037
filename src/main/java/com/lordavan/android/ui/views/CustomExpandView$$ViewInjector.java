/*
 * Binds CustomExpandView's text, expand button and arrow icon from the platform ids text1, button1
 * and icon in source. Clicks on both the text and the button go to the view's OnClick. reset
 * clears the three fields but leaves the click listeners on the views.
 */
package com.lordavan.android.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CustomExpandView$$ViewInjector {
    public CustomExpandView$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.CustomExpandView target, Object source) {
        View view = finder.findRequiredView(source, android.R.id.text1, "field \'mText\' and method \'OnClick\'");
        target.mText = (TextView)view;
        // The debouncing listener ignores further clicks until the current one has been handled. A
        // fast double tap therefore toggles the text once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, android.R.id.button1, "field \'mBtnExpand\' and method \'OnClick\'");
        target.mBtnExpand = (FrameLayout)view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The icon gets no listener. Only its selected state is used, and it serves as the
        // expanded flag.
        view = finder.findRequiredView(source, android.R.id.icon, "field \'mArrowsIcon\'");
        target.mArrowsIcon = (ImageView)view;
    }

    public static void reset(com.lordavan.android.ui.views.CustomExpandView target) {
        target.mText = null;
        target.mBtnExpand = null;
        target.mArrowsIcon = null;
    }
}
