/*
 * Binds the single RecyclerView of CustomInfosActivity after BaseActivity's views, and reset
 * clears it after the base reset.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CustomInfosActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CustomInfosActivity target, Object source) {
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
    }
    public static void reset(CustomInfosActivity target) {
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
        target.mRecyclerView = null;
    }
}
