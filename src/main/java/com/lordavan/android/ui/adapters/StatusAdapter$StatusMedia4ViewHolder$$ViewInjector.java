/*
 * Binds the four media image views of a four-image status row onto its holder, and reset clears
 * them again. The shared status fields are bound or cleared first through the base status
 * injector, then the four image slots in order.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StatusAdapter$StatusMedia4ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final StatusAdapter.StatusMedia4ViewHolder target, Object source) {
    StatusAdapter$StatusViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // Each required lookup throws, naming the quoted field, if the view is missing, so
    // list_item_twitter_status_4 must hold all four image ids.
    view = finder.findRequiredView(source, R.id.image_status_media_1, "field 'mMedia1View'");
    target.mMedia1View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_2, "field 'mMedia2View'");
    target.mMedia2View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_3, "field 'mMedia3View'");
    target.mMedia3View = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.image_status_media_4, "field 'mMedia4View'");
    target.mMedia4View = (SimpleDraweeView) view;
  }

  public static void reset(StatusAdapter.StatusMedia4ViewHolder target) {
    StatusAdapter$StatusViewHolder$$ViewInjector.reset(target);
    target.mMedia1View = null;
    target.mMedia2View = null;
    target.mMedia3View = null;
    target.mMedia4View = null;
  }
}
