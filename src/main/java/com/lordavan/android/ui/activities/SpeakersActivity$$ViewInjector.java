/*
 * Binds and clears the view fields of SpeakersActivity. inject first runs the BaseActivity
 * binding, then looks up the list and the empty-state view by id in the given source and assigns
 * them. reset runs the base reset and nulls both fields.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class SpeakersActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.SpeakersActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    // The cast throws ClassCastException if the view with this id is not a RecyclerView.
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  public static void reset(com.lordavan.android.ui.activities.SpeakersActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
