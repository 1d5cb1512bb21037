// Stand-in for the Baidu map SDK (not served): makes marker images, which nothing draws here.
package com.baidu.mapapi.map;

/**
 * Factory of marker images.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
