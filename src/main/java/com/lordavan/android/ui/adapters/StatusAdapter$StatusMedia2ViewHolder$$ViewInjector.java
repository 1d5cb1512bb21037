/*
 * Binds the two media image views of a two-image status row onto its holder, and reset sets them
 * back to null. Both inject and reset first delegate to the base status injector, so the avatar,
 * name and count views are handled in one place.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StatusAdapter$StatusMedia2ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final StatusAdapter.StatusMedia2ViewHolder target, Object source) {
    StatusAdapter$StatusViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // A required lookup throws an exception naming the quoted field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.image_status_media_1, "field 'mMedia1View'");
    target.mMedia1View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_2, "field 'mMedia2View'");
    target.mMedia2View = (SimpleDraweeView) view;
  }

  public static void reset(StatusAdapter.StatusMedia2ViewHolder target) {
    StatusAdapter$StatusViewHolder$$ViewInjector.reset(target);
    target.mMedia1View = null;
    target.mMedia2View = null;
  }
}
