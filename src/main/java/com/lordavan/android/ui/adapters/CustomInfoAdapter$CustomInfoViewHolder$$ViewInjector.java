/*
 * Wires the four text views of a custom-info list row to the view holder's fields and clears them
 * again. inject looks up each view by its id in source through Butter Knife's finder, which fails
 * with the quoted field name if the view is absent, then casts it to TextView; reset sets every
 * field back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

// Generated code from Butter Knife. Do not modify!
public class CustomInfoAdapter$CustomInfoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomInfoAdapter.CustomInfoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_custom_info_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_custom_info_tag1, "field 'mTag1TextView'");
    target.mTag1TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_custom_info_tag2, "field 'mTag2TextView'");
    target.mTag2TextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_custom_info_label, "field 'mLabelTextView'");
    target.mLabelTextView = (TextView) view;
  }

  public static void reset(CustomInfoAdapter.CustomInfoViewHolder target) {
    target.mNameTextView = null;
    target.mTag1TextView = null;
    target.mTag2TextView = null;
    target.mLabelTextView = null;
  }
}
