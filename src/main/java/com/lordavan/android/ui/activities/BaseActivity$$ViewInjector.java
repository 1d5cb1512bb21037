package com.lordavan.android.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class BaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.BaseActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar);
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(com.lordavan.android.ui.activities.BaseActivity target) {
    target.mToolbar = null;
  }
}
