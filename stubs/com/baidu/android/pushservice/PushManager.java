// Stand-in for the Baidu push SDK (not served): PushManager logs that push work was started; it
// binds to no push server.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Starts the push service for the app.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /**
     * @param loginType 0 when logging in with an API key
     * @param apiKey the app's push API key
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "push work started for " + context.getPackageName() + " (login type " + loginType
                + ", key " + apiKey + "); no push server is reached");
    }
}
