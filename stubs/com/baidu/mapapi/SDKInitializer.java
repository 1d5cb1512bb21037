// Stand-in for the Baidu map SDK (not served): SDKInitializer keeps the application context that
// the map stand-ins (BitmapDescriptorFactory) load resources with.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Starts the map SDK; must be called before a MapView is made or a bitmap descriptor loaded.
 */
public class SDKInitializer {

    private static final String TAG = "SDKInitializer";

    private static Context sContext;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context;
        Log.i(TAG, "map SDK initialized (stand-in, draws no tiles)");
    }

    /**
     * The context given to initialize, or null before it.
     */
    public static synchronized Context getContext() {
        return sContext;
    }
}
