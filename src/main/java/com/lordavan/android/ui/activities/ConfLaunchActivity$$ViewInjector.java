/*
 * Binds ConfLaunchActivity's launch image view to R.id.view_conf_launch after the BaseActivity
 * bindings, and on reset clears it after the base reset. The lookup raises an error if the layout
 * has no view with that id.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class ConfLaunchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConfLaunchActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_conf_launch, "field 'mImageView'");
    target.mImageView = (com.facebook.drawee.view.SimpleDraweeView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.ConfLaunchActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);

    target.mImageView = null;
  }
}
