/*
 * Binds MyNoteActivity's five view fields to the views with matching resource ids, after first
 * letting the base activity's injector bind its own fields. Each lookup goes through
 * findRequiredView, whose description string names the field that was being bound if the id is
 * absent. The cast on the following line fixes the view's expected type. reset clears the same
 * fields back to null.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.UserNoteSendDeleteView;

public class MyNoteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.MyNoteActivity target, Object source) {
    // The base fields are bound first, so both the base and subclass fields are filled in one
    // pass.
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.view_content, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_btn, "field 'mBtnView'");
    target.mBtnView = (UserNoteSendDeleteView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (DelegatedSwipeRefreshLayout) view;
  }

  public static void reset(com.lordavan.android.ui.activities.MyNoteActivity target) {
    // Mirrors inject: the base fields are cleared first, then the five fields set above, which
    // drops the view references.
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);

    target.mRecyclerView = null;
    target.mContentView = null;
    target.mEmptyView = null;
    target.mBtnView = null;
    target.mSwipeRefreshLayout = null;
  }
}
