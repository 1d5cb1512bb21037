/*
 * Binds CustomInfoActivity's four text views by id after the base injector has run, and reset
 * clears them again in the same order.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CustomInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CustomInfoActivity target, Object source) {
        // Base bindings come first so views inherited from BaseActivity are available too.
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.text_custom_info_name, "field 'mNameTextView'");
        target.mNameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_custom_info_tag1, "field 'mTag1TextView'");
        target.mTag1TextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_custom_info_tag2, "field 'mTag2TextView'");
        target.mTag2TextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_custom_info_desc, "field 'mDescTextView'");
        target.mDescTextView = (TextView) view;
    }
    /**
     * Clears the base bindings, then nulls each subclass field so the activity no longer
     * references the view tree.
     */
    public static void reset(CustomInfoActivity target) {
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
        target.mNameTextView = null;
        target.mTag1TextView = null;
        target.mTag2TextView = null;
        target.mDescTextView = null;
    }
}
