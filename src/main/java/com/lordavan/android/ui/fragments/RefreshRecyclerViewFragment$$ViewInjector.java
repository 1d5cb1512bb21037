package com.lordavan.android.ui.fragments;

import butterknife.ButterKnife;

public class RefreshRecyclerViewFragment$$ViewInjector {
  /**
   * This class binds no views of its own; the parent's are bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.fragments.RefreshRecyclerViewFragment target, Object source) {
    RecyclerViewFragment$$ViewInjector.inject(finder, target, source);
  }

  public static void reset(com.lordavan.android.ui.fragments.RefreshRecyclerViewFragment target) {
    RecyclerViewFragment$$ViewInjector.reset(target);
  }
}
