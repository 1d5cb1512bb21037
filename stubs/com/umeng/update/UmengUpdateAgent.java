// Stand-in for the Umeng app-update SDK (not served): every update check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Checks for a newer version of the app. There is no update server, so a check finds none and
 * nothing is shown.
 */
public final class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    private static int sChecks;

    private UmengUpdateAgent() {
    }

    public static synchronized void update(Context context) {
        sChecks++;
        Log.i(TAG, "update check for " + context.getPackageName() + ": no update");
    }

    /** Update checks made so far. */
    public static synchronized int getUpdateChecks() {
        return sChecks;
    }
}
