package com.lordavan.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.SlidingTabLayout;

public class MyConnectionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.MyConnectionsActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTab'");
    target.mSlidingTab = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(com.lordavan.android.ui.activities.MyConnectionsActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
