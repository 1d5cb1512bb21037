/*
 * Binds the six view fields of a SessionsAdapter.SessionViewHolder to views found in a source by
 * id, and clears them again. inject fetches each required view through the ButterKnife finder and
 * casts it to the field type. reset nulls the same six fields.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.StartView;

public class SessionsAdapter$SessionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.SessionsAdapter.SessionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_session_title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_session_duration, "field 'durationTextView'");
    target.durationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_session_tag, "field 'tagTextView'");
    target.tagTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_session_star, "field 'mStarView'");
    target.mStarView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.text_session_venue, "field 'venueTextView'");
    target.venueTextView = (TextView) view;
    // btn_session_star must inflate as a StartView, while view_session_star is taken as a plain
    // FrameLayout; both ids must exist in every layout this holder is built from.
    view = finder.findRequiredView(source, R.id.btn_session_star, "field 'starBtn'");
    target.starBtn = (StartView) view;
  }

  /**
   * Drops the references that inject set, for the same set of fields.
   */
  public static void reset(com.lordavan.android.ui.adapters.SessionsAdapter.SessionViewHolder target) {
    target.titleTextView = null;
    target.durationTextView = null;
    target.tagTextView = null;
    target.mStarView = null;
    target.venueTextView = null;
    target.starBtn = null;
  }
}
