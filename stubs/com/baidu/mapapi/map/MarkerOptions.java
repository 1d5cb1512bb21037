// Stand-in for the Baidu map SDK (not served): a marker to add to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker: an icon at a position.
 */
public class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;

    /**
     * The title shows only in an info window, which this stand-in does not draw.
     */
    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /**
     * The icon is not drawn here.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
