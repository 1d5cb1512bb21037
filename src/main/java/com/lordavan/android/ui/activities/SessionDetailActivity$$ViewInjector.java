/*
 * Binds the session detail screen's list, add/remove button and button label onto the activity's
 * fields, and routes button clicks to the activity's onClick. The parent screen's bindings run
 * first. The text passed with each lookup names the field or method that depends on that view.
 * reset clears the same fields.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;

public class SessionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.SessionDetailActivity target, Object source) {
    // The base activity's fields are bound before this screen's own, so both sets are ready once
    // inject returns.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_session_detail_add, "field 'mBtnAddOrRemove' and method 'onClick'");
    target.mBtnAddOrRemove = (FrameLayout) view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap does not toggle the schedule twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_session_detail_btn, "field 'mTextBtn'");
    target.mTextBtn = (TextView) view;
  }
  public static void reset(com.lordavan.android.ui.activities.SessionDetailActivity target) {
    // Clears the base fields first, in the same order inject bound them.
    BaseActivity$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mBtnAddOrRemove = null;
    target.mTextBtn = null;
  }
}
