/*
 * Binds the welcome screen's background and icon views into WelcomeActivity and wires the sign-in
 * and sign-up buttons to its onClick, after first binding the base activity's views. Each button
 * gets a DebouncingOnClickListener, which drops a repeat click that arrives in quick succession
 * before forwarding the view to onClick. reset nulls only the two fields, so the listeners stay on
 * the buttons.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.MoveImageView;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_welcome_background, "field 'mMoveImageView'");
    target.mMoveImageView = (MoveImageView) view;
    view = finder.findRequiredView(source, R.id.image_welcome_icon, "field 'mImageIcon'");
    target.mImageIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_welcome_sign_in, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_welcome_sign_up, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(WelcomeActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mMoveImageView = null;
    target.mImageIcon = null;
  }
}
