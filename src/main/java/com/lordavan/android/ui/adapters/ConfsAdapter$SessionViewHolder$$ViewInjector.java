/*
 * Looks up the four views of a conference list row (logo, name, duration and location), all
 * required, and stores them on the holder. Reset clears all four so the holder keeps no view
 * references.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfsAdapter$SessionViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, ConfsAdapter.SessionViewHolder target, Object source) {
    View view;
    // When the id is missing from the layout, findRequiredView fails and names the quoted field in
    // its message.
    view = finder.findRequiredView(source, R.id.image_conf_logo, "field 'mLogoImageView'");
    target.mLogoImageView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_conf_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_conf_duration, "field 'mDurationTextView'");
    target.mDurationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_conf_location, "field 'mLocationTextView'");
    target.mLocationTextView = (TextView) view;
  }

  public static void reset(ConfsAdapter.SessionViewHolder target) {
    target.mLogoImageView = null;
    target.mNameTextView = null;
    target.mDurationTextView = null;
    target.mLocationTextView = null;
  }
}
