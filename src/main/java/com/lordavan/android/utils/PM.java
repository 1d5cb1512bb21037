package com.lordavan.android.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock so a receiver can finish its work (notification, alarm sound) while the
 * device would otherwise sleep. acquire() and release() are meant to be paired.
 */
public class PM {

    private static final String WAKE_LOCK_TAG = "confplus:alarm";

    private static PowerManager.WakeLock sWakeLock;

    /**
     * Takes the wake lock, creating it on first use. A second acquire before release() keeps the
     * one lock held.
     */
    public static synchronized void acquire(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
            // One release() frees the lock however many times it was acquired.
            sWakeLock.setReferenceCounted(false);
        }
        sWakeLock.acquire();
    }

    /**
     * Lets the device sleep again; does nothing when the lock is not held.
     */
    public static synchronized void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
