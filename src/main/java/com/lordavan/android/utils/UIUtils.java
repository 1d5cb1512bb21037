package com.lordavan.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordavan.android.LordaVan;

/**
 * UI helpers.
 */
public class UIUtils {

    /**
     * The current wall-clock time in milliseconds.
     */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }

    /**
     * The id of the app drawable with this resource name (for example "ic_menu_program"), or 0
     * when there is none or the name is empty.
     */
    public static int getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return LordaVan.getAppResources().getIdentifier(name, "drawable",
                LordaVan.getAppContext().getPackageName());
    }
}
