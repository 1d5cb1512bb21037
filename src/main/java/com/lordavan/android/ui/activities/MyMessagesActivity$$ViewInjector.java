/*
 * Binds the messages screen's recycler view into the activity's mRecyclerView field and clears it
 * again. The base class's views are bound or cleared first, so the field is usable only after
 * inject has run.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class MyMessagesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.MyMessagesActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.MyMessagesActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mRecyclerView = null;
  }
}
