// Stand-in for the Baidu push SDK (not served): PushManager records that push work was started and
// logs it; it binds to no push server.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Starts the push service for the app.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private static String sApiKey;

    private PushManager() {
    }

    /**
     * @param loginType 0 when logging in with an API key
     * @param apiKey the app's push API key
     */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        Log.i(TAG, "push work started for " + context.getPackageName() + " (login type " + loginType
                + ", key " + apiKey + "); no push server is reached");
    }

    /**
     * The API key of the last startWork, or null before it.
     */
    public static synchronized String getApiKey() {
        return sApiKey;
    }
}
