/*
 * Binds the load-more ViewStub of a PagedRecyclerViewFragment after the parent
 * RecyclerViewFragment injector has run; findRequiredView fails if R.id.view_load_more is absent.
 * reset clears the parent's bindings, then sets mLoadMore to null.
 */
package com.lordavan.android.ui.fragments;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class PagedRecyclerViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.fragments.PagedRecyclerViewFragment target, Object source) {
    RecyclerViewFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.view_load_more, "field 'mLoadMore'");
    target.mLoadMore = (ViewStub) view;
  }

  public static void reset(com.lordavan.android.ui.fragments.PagedRecyclerViewFragment target) {
    RecyclerViewFragment$$ViewInjector.reset(target);
    target.mLoadMore = null;
  }
}
