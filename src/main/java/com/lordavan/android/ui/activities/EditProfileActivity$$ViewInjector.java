/*
 * Binds the edit-profile screen's views to EditProfileActivity's fields and click handler, and can
 * clear those fields again. inject looks up each view by resource id in source, casts it to the
 * field's type and stores it on target. The image view and the continue and connect buttons also
 * get a listener that forwards to target.onClick, which tells them apart by view id. reset undoes
 * only the field assignments, and both methods run the base injector first.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class EditProfileActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.EditProfileActivity target, Object source) {
        // Runs first so the views declared on the base class are bound through the same finder and
        // source before this class's own.
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails when the id is absent from source; the quoted text names the
        // field and method so that failure says which binding was missing.
        view = finder.findRequiredView(source, R.id.image_edit_profile_camera, "field 'mImageView' and method 'onClick'");
        target.mImageView = (com.facebook.drawee.view.SimpleDraweeView) view;
        // The debouncing listener drops clicks until the main thread has run its posted re-enable,
        // so a quick double tap reaches onClick only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_profile_first_name, "field 'mEditFirstName'");
        target.mEditFirstName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_profile_phone, "field 'mEditPhone'");
        target.mEditPhone = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_profile_company, "field 'mEditCompany'");
        target.mEditCompany = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_profile_tile, "field 'mEditTitle'");
        target.mEditTitle = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_profile_industry, "field 'mEditIndustry'");
        target.mEditIndustry = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edit_profile_summary, "field 'mEditSummary'");
        target.mEditSummary = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.checkbox_edit_connect, "field 'mCheckBoxConnected'");
        target.mCheckBoxConnected = (android.widget.ImageView) view;
        // The continue and connect buttons are found only to attach listeners; no field keeps
        // them, which is why reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_edit_connect_weichat, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Listeners stay attached to the views; only the target's references are set to null.
     */
    public static void reset(com.lordavan.android.ui.activities.EditProfileActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.mImageView = null;
        target.mEditFirstName = null;
        target.mEditPhone = null;
        target.mEditCompany = null;
        target.mEditTitle = null;
        target.mEditIndustry = null;
        target.mEditSummary = null;
        target.mCheckBoxConnected = null;
    }
}
