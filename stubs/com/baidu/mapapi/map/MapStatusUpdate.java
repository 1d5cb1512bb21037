// Stand-in for the Baidu map SDK (not served): a change of the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * New map status: the point to centre on and the zoom level. Made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    public LatLng getTarget() {
        return mTarget;
    }

    public float getZoom() {
        return mZoom;
    }
}
