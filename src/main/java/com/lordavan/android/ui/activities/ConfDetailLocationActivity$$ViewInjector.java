/*
 * Binds ConfDetailLocationActivity's map view to R.id.map after the BaseActivity bindings, and on
 * reset clears it after the base reset. The lookup raises an error if the layout has no view with
 * that id.
 */
package com.lordavan.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class ConfDetailLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConfDetailLocationActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = (com.baidu.mapapi.map.MapView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.ConfDetailLocationActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);

    target.mMapView = null;
  }
}
