/*
 * Binds the sign-up screen's views to fields on SignUpActivity and sends taps on the captcha and
 * done buttons to its onClick. reset later clears those same fields. Both methods handle the
 * parent activity's bindings first, then this screen's own.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class SignUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignUpActivity target, Object source) {
    // Parent bindings run first, so fields declared higher up are set before this class's own
    // lookups.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout
    // missing any of these views fails here rather than later through a null field.
    view = finder.findRequiredView(source, R.id.text_sign_up_policy, "field 'mTextEmailPolicy'");
    target.mTextEmailPolicy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edit_sign_up_name, "field 'mEditName'");
    target.mEditName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_sign_in_phone, "field 'mEditPhone'");
    target.mEditPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_sign_up_password, "field 'mEditPassword'");
    target.mEditPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_sign_in_catpha, "field 'mEditCatpha'");
    target.mEditCatpha = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_sign_catpha_get, "field 'mBtnCaptchaGet' and method 'onClick'");
    target.mBtnCaptchaGet = (android.widget.TextView) view;
    // The debouncing listener drops a second tap that arrives in quick succession, so one press
    // triggers one onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The done button is bound only for its click, so it has no field on the target.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(SignUpActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Nulling each field drops the references to the views, which matches what inject assigned.
    target.mTextEmailPolicy = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mEditPassword = null;
    target.mEditCatpha = null;
    target.mBtnCaptchaGet = null;
  }
}
