/*
 * Binds the six view fields of a SpeakersDetailSessionsAdapter.SpeakerDetailViewHolder to views
 * found in a source by id, and clears them again. inject takes each required view from the
 * ButterKnife finder and casts it to the field's type, including the custom option container and
 * expand view. reset sets the same six fields back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.ui.views.SpeakersDetailOptionContainerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SpeakersDetailSessionsAdapter$SpeakerDetailViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.SpeakersDetailSessionsAdapter.SpeakerDetailViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_speaker_detail_avatar, "field 'mImageSpeaker'");
    target.mImageSpeaker = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_speakers_detail_name, "field 'mTextName'");
    target.mTextName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_speakers_detail_position, "field 'mTextPosition'");
    target.mTextPosition = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_speakers_detail_company, "field 'mTextCompany'");
    target.mTextCompany = (TextView) view;
    // These two ids must inflate as the app's SpeakersDetailOptionContainerView and
    // CustomExpandView, or the cast fails when the holder is injected.
    view = finder.findRequiredView(source, R.id.view_speakers_detail_option_container, "field 'mViewOptionContainer'");
    target.mViewOptionContainer = (SpeakersDetailOptionContainerView) view;
    view = finder.findRequiredView(source, R.id.view_speakers_detail_expand_view, "field 'mViewExpand'");
    target.mViewExpand = (CustomExpandView) view;
  }

  /**
   * Nulls exactly the fields that inject filled.
   */
  public static void reset(com.lordavan.android.ui.adapters.SpeakersDetailSessionsAdapter.SpeakerDetailViewHolder target) {
    target.mImageSpeaker = null;
    target.mTextName = null;
    target.mTextPosition = null;
    target.mTextCompany = null;
    target.mViewOptionContainer = null;
    target.mViewExpand = null;
  }
}
