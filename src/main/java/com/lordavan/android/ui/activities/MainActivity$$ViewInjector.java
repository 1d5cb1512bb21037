package com.lordavan.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.SlidingTabLayout;

public class MainActivity$$ViewInjector {
  /**
   * Base-class views are bound first; findRequiredView throws when an id is absent from the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.MainActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTab'");
    target.mSlidingTab = (SlidingTabLayout) view;
  }

  /**
   * Clears the base-class and local view references so the activity holds no views after reset.
   */
  public static void reset(com.lordavan.android.ui.activities.MainActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mSlidingTab = null;
  }
}
