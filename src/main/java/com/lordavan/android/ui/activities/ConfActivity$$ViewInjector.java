/*
 * Binds a ConfActivity's layout views to its fields and clears them again. inject first runs the
 * BaseActivity binding, then looks up eleven views by resource id through the Finder and casts
 * each one to its field's type. reset runs the BaseActivity reset first, then sets those same
 * eleven fields back to null. inject needs a source whose view tree already holds every listed id.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.ConfDetailCommunityView;
import com.lordavan.android.ui.views.ConfDetailHeaderView;
import com.lordavan.android.ui.views.ConfDetailOptionContainerView;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.ui.views.CustomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfActivity target, Object source) {
    // Superclass fields are bound before this class's own, so binding follows the class hierarchy
    // from base to subclass.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when no view has this id, and the quoted field name identifies which
    // binding was missing in that failure.
    view = finder.findRequiredView(source, R.id.scroll_conf_detail, "field 'mScrollView'");
    target.mScrollView = (CustomScrollView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_header, "field 'mHeaderView'");
    target.mHeaderView = (ConfDetailHeaderView) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_title, "field 'mTextTitle'");
    target.mTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_time, "field 'mTextTime'");
    target.mTextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_option_container, "field 'mOptionView'");
    target.mOptionView = (ConfDetailOptionContainerView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_community, "field 'mCommunityView'");
    target.mCommunityView = (ConfDetailCommunityView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_expand, "field 'mExpandView'");
    target.mExpandView = (CustomExpandView) view;
    view = finder.findRequiredView(source, R.id.view_map, "field 'mMapView'");
    target.mMapView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.map_conf_detail, "field 'mBaiduMapView'");
    // The view at this id must really be a SimpleDraweeView, or the cast throws a
    // ClassCastException.
    target.mBaiduMapView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_address, "field 'mTextAddress'");
    target.mTextAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_conf_address, "field 'mLinearAddress'");
    target.mLinearAddress = (LinearLayout) view;
  }

  public static void reset(ConfActivity target) {
    // Mirrors inject: base fields are cleared first, then each field bound above is dropped so the
    // activity no longer holds its views.
    BaseActivity$$ViewInjector.reset(target);
    target.mScrollView = null;
    target.mHeaderView = null;
    target.mTextTitle = null;
    target.mTextTime = null;
    target.mOptionView = null;
    target.mCommunityView = null;
    target.mExpandView = null;
    target.mMapView = null;
    target.mBaiduMapView = null;
    target.mTextAddress = null;
    target.mLinearAddress = null;
  }
}
