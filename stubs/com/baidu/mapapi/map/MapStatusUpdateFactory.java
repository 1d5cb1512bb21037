// Stand-in for the Baidu map SDK (not served): makes MapStatusUpdates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Factory of map status changes.
 */
public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /**
     * Centre the map on the point at the zoom level (3 for the world to about 19 for streets).
     */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate();
    }
}
