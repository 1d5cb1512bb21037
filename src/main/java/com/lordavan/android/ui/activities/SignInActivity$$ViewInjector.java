/*
 * Binds SignInActivity's two text fields after binding the base activity's views, and wires three
 * clickable views to its single onClick. reset clears only those two fields, again after the base
 * reset.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class SignInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignInActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The third argument is only text for the error raised when the id is absent from source, and
    // the cast assumes the layout declares an EditText there.
    view = finder.findRequiredView(source, R.id.edit_sign_in_phone, "field 'mEditPhone'");
    target.mEditPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_sign_in_password, "field 'mEditPassword'");
    target.mEditPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.text_sign_in_password_forget, "method 'onClick'");
    // The forget-password link, the done button and btn_sign_in_wei_chat share one target method,
    // which switches on the clicked view's id. The debouncing wrapper swallows a second tap that
    // comes too fast.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_in_wei_chat, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(SignInActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mEditPhone = null;
    target.mEditPassword = null;
  }
}
