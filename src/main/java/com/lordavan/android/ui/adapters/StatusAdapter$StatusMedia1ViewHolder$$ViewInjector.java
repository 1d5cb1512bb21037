/*
 * Assigns the single media image of a one-image status row to its holder, after the base status
 * injector has bound the shared views. reset clears the base fields first and then this image
 * field.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class StatusAdapter$StatusMedia1ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final StatusAdapter.StatusMedia1ViewHolder target, Object source) {
    StatusAdapter$StatusViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // Because this lookup is optional, mMedia1View is left null instead of throwing when the
    // inflated layout has no view with this id.
    view = finder.findOptionalView(source, R.id.image_status_media_1);
    target.mMedia1View = (SimpleDraweeView) view;
  }

  public static void reset(StatusAdapter.StatusMedia1ViewHolder target) {
    StatusAdapter$StatusViewHolder$$ViewInjector.reset(target);
    target.mMedia1View = null;
  }
}
