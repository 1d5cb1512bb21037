// Stand-in for the Baidu map SDK (not served): loads marker images.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Factory of marker images, loaded with the context given to SDKInitializer.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Decodes the bitmap resource.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(
                SDKInitializer.getContext().getResources(), resourceId));
    }
}
