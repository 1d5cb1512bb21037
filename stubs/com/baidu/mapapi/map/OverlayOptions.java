// Stand-in for the Baidu map SDK (not served): what to add to a map.
package com.baidu.mapapi.map;

/**
 * Description of something drawn over the map; BaiduMap.addOverlay turns it into an Overlay.
 */
public abstract class OverlayOptions {
}
