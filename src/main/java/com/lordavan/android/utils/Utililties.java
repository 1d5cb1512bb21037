package com.lordavan.android.utils;

import android.content.res.Resources;

/**
 * Unit conversions.
 */
public class Utililties {

    /**
     * Density-independent pixels to pixels on this screen, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
