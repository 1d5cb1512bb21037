/*
 * Binds the forgot-password screen's three text fields and its captcha button to
 * ForgetPasswordActivity, and attaches click forwarding for the captcha and done buttons. inject
 * binds the base-class views first, then looks up each id in source; both listeners call
 * target.onClick, which branches on view id. reset clears only the field references, after the
 * base reset.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class ForgetPasswordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ForgetPasswordActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.edit_forget_catpha, "field 'editForgetCatpha'");
        target.editForgetCatpha = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_forget_phone, "field 'editForgetPhone'");
        target.editForgetPhone = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_forget_password, "field 'editForgetPassword'");
        target.editForgetPassword = (android.widget.EditText) view;
        // The captcha button is both stored, so the countdown can change its text and enabled
        // state, and wired to onClick.
        view = finder.findRequiredView(source, R.id.btn_forget_catpha_get, "field 'btnForgetCatphaGet' and method 'onClick'");
        target.btnForgetCatphaGet = (android.widget.TextView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The done button is only wired, not stored, so reset leaves it alone.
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

    public static void reset(com.lordavan.android.ui.activities.ForgetPasswordActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.editForgetCatpha = null;
        target.editForgetPhone = null;
        target.editForgetPassword = null;
        target.btnForgetCatphaGet = null;
    }
}
