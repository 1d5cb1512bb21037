/*
 * Binds CompanyActivity's views. inject lets the BaseActivity injector fill the inherited fields
 * first, then finds the required recycler view by id and stores it. reset undoes both steps,
 * leaving the field null.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CompanyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CompanyActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  public static void reset(CompanyActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mRecyclerView = null;
  }
}
