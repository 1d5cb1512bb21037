/*
 * Binds and clears the two child views of a CustomRatingView: inject finds each required view in
 * source by its id, casts it and stores it in the matching field, and reset sets both fields back
 * to null.
 */
package com.lordavan.android.ui.views;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CustomRatingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.views.CustomRatingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRating'");
    target.mRating = (RatingBar) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTextView'");
    target.mTextView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.views.CustomRatingView target) {
    target.mRating = null;
    target.mTextView = null;
  }
}
