/*
 * Wires ConnectionDetailActivity's views and its click handler through ButterKnife. inject first
 * lets the base injector bind inherited views, then assigns six fields and hooks
 * btn_connection_detail to the activity's onClick, and reset undoes this in the same order.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.CustomExpandView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConnectionDetailActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails with the quoted field or method description if the id is
     * missing from the inflated layout, so layout ids and these lookups must change together.
     */
    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConnectionDetailActivity target, Object source) {
        // Runs the base injector before the subclass fields so views declared in BaseActivity are
        // bound too.
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.image_speaker_detail_avatar, "field 'mImageSpeaker'");
        target.mImageSpeaker = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.text_speakers_detail_name, "field 'mTextName'");
        target.mTextName = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_speakers_detail_position, "field 'mTextPosition'");
        target.mTextPosition = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_speakers_detail_company, "field 'mTextCompany'");
        target.mTextCompany = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_speakers_detail_expand_view, "field 'mViewExpand'");
        target.mViewExpand = (CustomExpandView) view;
        view = finder.findRequiredView(source, R.id.text_connection_detail_btn, "field 'mTextConnectBtn'");
        target.mTextConnectBtn = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_connection_detail, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive before the
        // previous one has been handled, so a double tap does not start two screens.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            }
        );
    }
    /**
     * Nulls every bound field after the base reset, so the activity stops holding view references.
     */
    public static void reset(com.lordavan.android.ui.activities.ConnectionDetailActivity target) {
        com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);
        target.mImageSpeaker = null;
        target.mTextName = null;
        target.mTextPosition = null;
        target.mTextCompany = null;
        target.mViewExpand = null;
        target.mTextConnectBtn = null;
    }
}
