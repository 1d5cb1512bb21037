// Stand-in for the Baidu map SDK (not served): a marker to add to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker: an icon at a position, with a title.
 */
public class MarkerOptions extends OverlayOptions {

    private String mTitle;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
