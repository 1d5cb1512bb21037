/*
 * Binds BaseOneNewsActivity's view fields: inject lets the BaseActivity binder fill the inherited
 * fields, then finds the recycler view and swipe refresh layout by id in source and casts them
 * into the target. reset clears the same fields in the same order.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;

public class BaseOneNewsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.BaseOneNewsActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails with the given field description when the id is absent, so the
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (DelegatedSwipeRefreshLayout) view;
    }

    public static void reset(com.lordavan.android.ui.activities.BaseOneNewsActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
