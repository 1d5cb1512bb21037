/*
 * Binds the nine view fields of a SessionDetailViewHolder to views found under a source object,
 * and clears them again. inject looks up each view by its id through the ButterKnife finder and
 * casts it to the field's declared type. reset sets the same fields back to null, so the holder
 * stops referencing those views.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.widget.ForegroundRelativeLayout;

public class SessionDetailAdapter$SessionDetailViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from the source, and its message names the quoted
   * field, so the inflated layout must contain every id below. A view of the wrong class fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.SessionDetailAdapter.SessionDetailViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_session_title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_session_duration, "field 'durationTextView'");
    target.durationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_session_tag, "field 'tagTextView'");
    target.tagTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_session_venue, "field 'venueTextView'");
    target.venueTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_session_star, "field 'starView'");
    target.starView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.text_conf_session_detail_desc, "field 'descTextView'");
    target.descTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.session_detail_rating_bar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.view_rating, "field 'viewRating'");
    target.viewRating = (ForegroundRelativeLayout) view;
    // This id comes from the platform's android.R rather than the app's R, so the layout must give
    // the indicator image that framework id.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'indicatorIcon'");
    target.indicatorIcon = (ImageView) view;
  }

  /**
   * Clears the same nine fields that inject set, leaving the holder with null references until it
   * is injected again.
   */
  public static void reset(com.lordavan.android.ui.adapters.SessionDetailAdapter.SessionDetailViewHolder target) {
    target.titleTextView = null;
    target.durationTextView = null;
    target.tagTextView = null;
    target.venueTextView = null;
    target.starView = null;
    target.descTextView = null;
    target.ratingBar = null;
    target.viewRating = null;
    target.indicatorIcon = null;
  }
}
