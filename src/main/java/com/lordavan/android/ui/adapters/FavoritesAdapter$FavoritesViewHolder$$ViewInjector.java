package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class FavoritesAdapter$FavoritesViewHolder$$ViewInjector {
  /**
   * All five views are required. A missing id, or a view of another type, fails at inject time.
   */
  public static void inject(ButterKnife.Finder finder, final FavoritesAdapter.FavoritesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_favorite_logo, "field 'mLogoImageView'");
    target.mLogoImageView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_favorite_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_favorite_duration, "field 'mDurationTextView'");
    target.mDurationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_favorite_location, "field 'mLocationTextView'");
    target.mLocationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon_favorite_start, "field 'mIconFravoriteStart'");
    target.mIconFravoriteStart = (ImageButton) view;
  }

  /**
   * Drops every view reference held by the holder.
   */
  public static void reset(FavoritesAdapter.FavoritesViewHolder target) {
    target.mLogoImageView = null;
    target.mNameTextView = null;
    target.mDurationTextView = null;
    target.mLocationTextView = null;
    target.mIconFravoriteStart = null;
  }
}
