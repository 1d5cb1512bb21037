// Stand-in for the Baidu map SDK (not served): starting it only logs.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Starts the map SDK; must be called before a MapView is made.
 */
public class SDKInitializer {

    private static final String TAG = "SDKInitializer";

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        Log.i(TAG, "map SDK initialized (stand-in, draws no map)");
    }
}
