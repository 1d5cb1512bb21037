package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_settings_clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(SettingsActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
