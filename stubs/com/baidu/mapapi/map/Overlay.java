// Stand-in for the Baidu map SDK (not served): something drawn over a map.
package com.baidu.mapapi.map;

/**
 * An overlay added to a BaiduMap, made from the options it was added with.
 */
public class Overlay {

    private final OverlayOptions mOptions;

    Overlay(OverlayOptions options) {
        mOptions = options;
    }

    public OverlayOptions getOptions() {
        return mOptions;
    }
}
