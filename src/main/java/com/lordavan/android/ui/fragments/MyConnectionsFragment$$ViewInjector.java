/*
 * Binds views for MyConnectionsFragment. The parent RefreshRecyclerViewFragment injector runs
 * first. Then the required android.R.id.button1 view gets a debouncing click listener that
 * forwards each click to the fragment's onClick. Reset only hands off to the parent reset.
 */
package com.lordavan.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyConnectionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.fragments.MyConnectionsFragment target, Object source) {
    RefreshRecyclerViewFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, android.R.id.button1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(com.lordavan.android.ui.fragments.MyConnectionsFragment target) {
    RefreshRecyclerViewFragment$$ViewInjector.reset(target);
  }
}
