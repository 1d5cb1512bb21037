package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.MapsHeaderView;
import com.lordavan.android.ui.widget.MutipleTouchViewPager;

public class MapsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.MapsActivity target, Object source) {
    // Base-class views are bound first; each findRequiredView throws if its id is missing from the
    // layout.
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.view_maps_header, "field 'mMapsHeaderView'");
    target.mMapsHeaderView = (MapsHeaderView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (MutipleTouchViewPager) view;
    view = finder.findRequiredView(source, R.id.view_content_switcher, "field 'mContSwitcher'");
    target.mContSwitcher = (ViewSwitcher) view;
  }

  /**
   * Clears the base-class and local view references so the activity no longer holds the header,
   * pager or switcher after reset.
   */
  public static void reset(com.lordavan.android.ui.activities.MapsActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
    target.mMapsHeaderView = null;
    target.mViewPager = null;
    target.mContSwitcher = null;
  }
}
