/*
 * Binds the three media image views of a three-image status row onto its holder, and reset nulls
 * them again. The shared status fields are handled by the base injector, which each method calls
 * before touching the image slots.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StatusAdapter$StatusMedia3ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final StatusAdapter.StatusMedia3ViewHolder target, Object source) {
    StatusAdapter$StatusViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // Each required lookup fails with an exception naming its field, so the three-image row layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.image_status_media_1, "field 'mMedia1View'");
    target.mMedia1View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_2, "field 'mMedia2View'");
    target.mMedia2View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_3, "field 'mMedia3View'");
    target.mMedia3View = (SimpleDraweeView) view;
  }

  public static void reset(StatusAdapter.StatusMedia3ViewHolder target) {
    StatusAdapter$StatusViewHolder$$ViewInjector.reset(target);
    target.mMedia1View = null;
    target.mMedia2View = null;
    target.mMedia3View = null;
  }
}
