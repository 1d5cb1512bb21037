/*
 * Binds SpeakersDetailActivity's list view. inject runs the BaseActivity binding, then finds the
 * required view by id in the source and casts it to RecyclerView. reset runs the base reset and
 * nulls the field.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class SpeakersDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.SpeakersDetailActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.SpeakersDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mRecyclerView = null;
  }
}
