/*
 * Binds SocialActivity's layout views to its fields and wires the post button to its onClick
 * method, after running the parent class's binding first. reset nulls the same fields in the same
 * order.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;

public class SocialActivity$$ViewInjector {
  /**
   * Each lookup searches source for the id and fails with the quoted description if the view is
   * absent. Each cast requires the layout's view to be of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final SocialActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.view_loading_switcher, "field 'mSwitcherLoading'");
    target.mSwitcherLoading = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.view_content, "field 'mContentView'");
    target.mContentView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_content_switcher, "field 'mSwitcherContent'");
    target.mSwitcherContent = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (DelegatedSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.view_load_more, "field 'mLoadMore'");
    target.mLoadMore = (ViewStub) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    // The post button has no field. It is looked up only to attach a listener, which forwards each
    // tap to target.onClick. The debouncing base filters taps that come in quick succession.
    view = finder.findRequiredView(source, R.id.btn_post, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the parent's fields first, then this class's. The post button's listener stays attached
   * to the view.
   */
  public static void reset(SocialActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mSwitcherLoading = null;
    target.mContentView = null;
    target.mSwitcherContent = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadMore = null;
    target.mEmptyView = null;
  }
}
