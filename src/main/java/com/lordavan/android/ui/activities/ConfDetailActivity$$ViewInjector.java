/*
 * Binds ConfDetailActivity's view fields to views looked up by resource id, attaches the two click
 * handlers, and clears the fields again on reset. inject first runs the BaseActivity binding so
 * inherited fields are set, then looks up each id with findRequiredView, casts the view to the
 * field's declared type and stores it on the target. reset does the same in reverse: it calls the
 * base reset and then nulls the same thirteen fields. Each description string names the field or
 * method a view serves, and appears in the error butterknife raises when that view is absent.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;

public class ConfDetailActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listeners below can capture it and call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConfDetailActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.scroll_conf_detail, "field 'mScrollView'");
    target.mScrollView = (com.lordavan.android.ui.views.CustomScrollView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_header, "field 'mHeaderView'");
    target.mHeaderView = (com.lordavan.android.ui.views.ConfDetailHeaderView) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_title, "field 'mTextTitle'");
    target.mTextTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_time, "field 'mTextTime'");
    target.mTextTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_option_container, "field 'mOptionView'");
    target.mOptionView = (com.lordavan.android.ui.views.ConfDetailOptionContainerView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_community, "field 'mCommunityView'");
    target.mCommunityView = (com.lordavan.android.ui.views.ConfDetailCommunityView) view;
    view = finder.findRequiredView(source, R.id.view_conf_detail_expand, "field 'mExpandView'");
    target.mExpandView = (com.lordavan.android.ui.views.CustomExpandView) view;
    // This view is stored in a field and also gets a click listener, so its description names both
    // the field and onClick.
    view = finder.findRequiredView(source, R.id.view_map_face, "field 'mMapFace' and method 'onClick'");
    target.mMapFace = view;
    // The listener forwards to target.onClick, which tells the views apart by id; the debouncing
    // base class suppresses rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This binding casts the lookup result straight into the field instead of going through the
    // shared view variable; the effect is the same.
    target.mBtnJoin = (android.widget.TextView) finder.findRequiredView(source, R.id.text_conf_detail_join_btn, "field 'mBtnJoin'");
    view = finder.findRequiredView(source, R.id.view_map, "field 'mMapView'");
    target.mMapView = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.text_conf_detail_address, "field 'mTextAddress'");
    target.mTextAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.map_conf_detail, "field 'mBaiduMapView'");
    target.mBaiduMapView = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.container_conf_detail_address, "field 'mLinearAddress'");
    target.mLinearAddress = (android.widget.LinearLayout) view;
    // The join button is bound only to the click handler and to no field, so reset has nothing to
    // clear for it; mBtnJoin uses the separate id text_conf_detail_join_btn.
    view = finder.findRequiredView(source, R.id.btn_conf_detail_join, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The click listeners stay attached to their views; only the field references are dropped.
   */
  public static void reset(com.lordavan.android.ui.activities.ConfDetailActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);

    target.mScrollView = null;
    target.mHeaderView = null;
    target.mTextTitle = null;
    target.mTextTime = null;
    target.mOptionView = null;
    target.mCommunityView = null;
    target.mExpandView = null;
    target.mMapFace = null;
    target.mBtnJoin = null;
    target.mMapView = null;
    target.mTextAddress = null;
    target.mBaiduMapView = null;
    target.mLinearAddress = null;
  }
}
