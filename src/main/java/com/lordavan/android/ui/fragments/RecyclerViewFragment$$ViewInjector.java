/*
 * inject finds the list and its swipe refresh layout in source by id and assigns them to the
 * fragment's package-private fields; reset sets both back to null.
 */
package com.lordavan.android.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;

public class RecyclerViewFragment$$ViewInjector {
  /**
   * Both views are required; a missing id fails with the field name.
   */
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.fragments.RecyclerViewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    // The cast throws ClassCastException if the view under this id is of another class.
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (DelegatedSwipeRefreshLayout) view;
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so it keeps no views of a
   * destroyed layout.
   */
  public static void reset(com.lordavan.android.ui.fragments.RecyclerViewFragment target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
