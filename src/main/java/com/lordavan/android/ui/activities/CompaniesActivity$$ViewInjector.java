/*
 * Binds CompaniesActivity's views after its layout is set. inject lets the BaseActivity injector
 * fill the inherited fields first, then finds the recycler view and the empty view by id and casts
 * them into the activity's fields. reset clears the same fields in the same order.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CompaniesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CompaniesActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;

    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = (LinearLayout) view;
  }

  public static void reset(CompaniesActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
