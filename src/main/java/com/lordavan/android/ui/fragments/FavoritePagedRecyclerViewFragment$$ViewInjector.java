/*
 * Binds FavoritePagedRecyclerViewFragment's load-more ViewStub. It first delegates to the parent
 * class's injector, so inherited fields are bound too. findRequiredView fails if
 * R.id.view_load_more is absent from the source. reset clears the field after the parent's reset.
 */
package com.lordavan.android.ui.fragments;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class FavoritePagedRecyclerViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FavoritePagedRecyclerViewFragment target, Object source) {
    FavoriteRecyclerViewFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_load_more, "field 'mLoadMore'");
    target.mLoadMore = (ViewStub) view;
  }

  public static void reset(FavoritePagedRecyclerViewFragment target) {
    FavoriteRecyclerViewFragment$$ViewInjector.reset(target);
    target.mLoadMore = null;
  }
}
