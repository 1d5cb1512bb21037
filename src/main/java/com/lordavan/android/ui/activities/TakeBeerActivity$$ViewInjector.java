/*
 * Binds TakeBeerActivity's progress widgets. inject runs the BaseActivity binding, then finds the
 * required progress_view and text_progress views in the source and casts them to
 * SendingProgressView and TextView. reset runs the base reset and nulls both fields.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.SendingProgressView;

public class TakeBeerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.TakeBeerActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.progress_view, "field 'vSendingProgress'");
    target.vSendingProgress = (SendingProgressView) view;
    view = finder.findRequiredView(source, R.id.text_progress, "field 'mProgressView'");
    target.mProgressView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.TakeBeerActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.vSendingProgress = null;
    target.mProgressView = null;
  }
}
