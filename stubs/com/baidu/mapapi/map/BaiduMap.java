// Stand-in for the Baidu map SDK (not served): the map of a MapView. It keeps the status and the
// overlays it is given (a test may read them back); the MapView draws the markers on a plain
// background.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller of one MapView: its centre and zoom, and its overlays.
 */
public class BaiduMap {

    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private MapStatusUpdate mMapStatus;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * There is no location source here, so the my-location layer draws nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Moves the map to the new centre and zoom.
     */
    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update;
        mMapView.invalidate();
    }

    /**
     * The last status set, or null when none was set.
     */
    public MapStatusUpdate getMapStatusUpdate() {
        return mMapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        mOverlays.add(overlay);
        mMapView.invalidate();
        return overlay;
    }

    /**
     * The overlays added so far, oldest first.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(mOverlays);
    }
}
