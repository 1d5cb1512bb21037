/*
 * Binds the five views of a message row into a MyMessagesAdapter.MessageViewHolder.
 * ButterKnife.inject in the holder's constructor reaches inject, which looks up each id in the
 * inflated row and casts the view into the matching field; reset sets those same fields back to
 * null. Both row layouts the adapter inflates must contain all five ids, since every lookup is a
 * required one.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyMessagesAdapter$MessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.MyMessagesAdapter.MessageViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.message_image_photo, "field 'mPhotoImageView'");
    target.mPhotoImageView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_message_new, "field 'mNewMessageImageView'");
    target.mNewMessageImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message_text_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message_text_date, "field 'mDateTextView'");
    target.mDateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message_text_content, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.adapters.MyMessagesAdapter.MessageViewHolder target) {
    target.mPhotoImageView = null;
    target.mNewMessageImageView = null;
    target.mNameTextView = null;
    target.mDateTextView = null;
    target.mContentTextView = null;
  }
}
