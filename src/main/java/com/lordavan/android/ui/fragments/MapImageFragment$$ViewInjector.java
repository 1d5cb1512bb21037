/*
 * Binds MapImageFragment's zoomable PhotoView and its SimpleDraweeView by id from the source view,
 * and findRequiredView fails if either id is absent. reset nulls both fields. It calls no parent
 * injector, since BaseFragment declares no injected views.
 */
package com.lordavan.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.senab.photoview.PhotoView;

public class MapImageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MapImageFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.image_scale_image, "field 'mImageScaleImage'");
    target.mImageScaleImage = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.image_url_image, "field 'mImageUrlImage'");
    target.mImageUrlImage = (SimpleDraweeView) view;
  }

  public static void reset(MapImageFragment target) {
    target.mImageScaleImage = null;
    target.mImageUrlImage = null;
  }
}
