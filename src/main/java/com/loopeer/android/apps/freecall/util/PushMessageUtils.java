/*
 * Reports whether a new push message is waiting, always answering false.
 */
package com.loopeer.android.apps.freecall.util;

public class PushMessageUtils {
    public static boolean haveNewPushMessage() {
        return false;
    }

}
