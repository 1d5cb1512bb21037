// Stand-in for the Baidu map SDK (not served): an image for a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker image. Made by BitmapDescriptorFactory.
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
