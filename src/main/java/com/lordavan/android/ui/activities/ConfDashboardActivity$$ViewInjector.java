/*
 * Binds the dashboard activity's four view fields to views found by id, and clears them again.
 * inject runs the base activity's injector first so inherited fields are bound, then looks up and
 * casts each view. reset mirrors this, resetting the base first and then nulling the same fields.
 */
package com.lordavan.android.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.ConfFooterView;
import com.lordavan.android.ui.views.ConfHeaderView;
import com.lordavan.android.ui.views.SlidingTabLayout;

public class ConfDashboardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConfDashboardActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout lacking
    // one of these ids breaks at injection.
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTab'");
    target.mSlidingTab = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_conf_session_header, "field 'mHeaderView'");
    target.mHeaderView = (ConfHeaderView) view;
    view = finder.findRequiredView(source, R.id.view_conf_session_ad, "field 'mAdView'");
    target.mAdView = (ConfFooterView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.ConfDashboardActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mSlidingTab = null;
    target.mViewPager = null;
    target.mHeaderView = null;
    target.mAdView = null;
  }
}
