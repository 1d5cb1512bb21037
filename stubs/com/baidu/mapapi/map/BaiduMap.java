// Stand-in for the Baidu map SDK (not served): the map of a MapView. It keeps the overlays it is
// given; nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller of one MapView: its centre and zoom, and its overlays.
 */
public class BaiduMap {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();

    BaiduMap() {
    }

    /**
     * There is no location source here, so the my-location layer draws nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Nothing is drawn, so there is no centre or zoom to move.
     */
    public void setMapStatus(MapStatusUpdate update) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        mOverlays.add(overlay);
        return overlay;
    }

    /**
     * The overlays added so far, oldest first.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(mOverlays);
    }
}
