/*
 * Binds the rating screen's views. `inject` first lets the base activity bind its own views, then
 * finds the star rating view and the comment box by id and casts them into the target's fields.
 * `reset` clears the base fields and nulls both.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.CustomRatingView;

public class RatingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.RatingActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // `findRequiredView` throws when the id is absent, using the given field text in its message.
    view = finder.findRequiredView(source, R.id.rating_bar_in_activity, "field 'mRatingView'");
    target.mRatingView = (CustomRatingView) view;
    view = finder.findRequiredView(source, R.id.edit_rating, "field 'mEditComment'");
    target.mEditComment = (EditText) view;
  }

  public static void reset(com.lordavan.android.ui.activities.RatingActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mRatingView = null;
    target.mEditComment = null;
  }
}
