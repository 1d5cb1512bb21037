/*
 * Finds the eight views that every status row shares, the avatar image plus name, handle, time,
 * text and three count fields, and assigns them to a StatusViewHolder. reset sets all eight back
 * to null. Each media row's injector calls these two methods first, so a field added here is bound
 * for every row type.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StatusAdapter$StatusViewHolder$$ViewInjector {
  /**
   * Every lookup here is required: if the inflated layout lacks one of these ids, injection stops
   * with an exception naming the field. All five status row layouts are bound through this method,
   * so each of them must contain all eight views.
   */
  public static void inject(final ButterKnife.Finder finder, final StatusAdapter.StatusViewHolder target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.image_status_user_avatar, "field 'mAvatarView'");
    target.mAvatarView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_tweet_user_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_tweet_screen_name, "field 'mScreenNameTextView'");
    target.mScreenNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_tweet_time, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_tweet_text, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_status_reply_count, "field 'mReplyTextView'");
    target.mReplyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_status_retweet_count, "field 'mRetweetTextView'");
    target.mRetweetTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_status_favorite_count, "field 'mFavoriteTextView'");
    target.mFavoriteTextView = (TextView) view;
  }

  /**
   * Touches only these eight fields; the media injectors clear their own image fields after
   * calling this.
   */
  public static void reset(StatusAdapter.StatusViewHolder target) {
    target.mAvatarView = null;
    target.mNameTextView = null;
    target.mScreenNameTextView = null;
    target.mTimeTextView = null;
    target.mContentTextView = null;
    target.mReplyTextView = null;
    target.mRetweetTextView = null;
    target.mFavoriteTextView = null;
  }
}
