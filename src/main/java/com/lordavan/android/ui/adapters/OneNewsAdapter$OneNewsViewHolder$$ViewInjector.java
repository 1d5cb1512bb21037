/*
 * Binds a news row's date, picture and content views into OneNewsAdapter.OneNewsViewHolder.
 * ButterKnife.inject in the holder's constructor reaches inject, which finds each required id in
 * the row and casts it into its field, and reset sets those three fields back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OneNewsAdapter$OneNewsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.OneNewsAdapter.OneNewsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_text_date, "field 'mDateTextView'");
    target.mDateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.chat_image_photo, "field 'mPhotoImageView'");
    target.mPhotoImageView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.chat_text_content, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.adapters.OneNewsAdapter.OneNewsViewHolder target) {
    target.mDateTextView = null;
    target.mPhotoImageView = null;
    target.mContentTextView = null;
  }
}
