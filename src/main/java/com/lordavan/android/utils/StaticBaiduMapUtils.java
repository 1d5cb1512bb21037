package com.lordavan.android.utils;

import com.lordavan.android.api.ApiService;

import java.util.Locale;

/**
 * Builds the URL of a static map image centred on a place, with a marker on it. The image comes
 * from the app's server (R.string.api_base_url), path "staticmap".
 */
public class StaticBaiduMapUtils {

    private static final int MAP_WIDTH = 600;
    private static final int MAP_HEIGHT = 300;
    private static final int MAP_ZOOM = 15;

    /**
     * For latitude 31.2304 and longitude 121.4737 this gives
     * "<api_base_url>/staticmap?center=121.473700,31.230400&width=600&height=300&zoom=15&markers=121.473700,31.230400"
     * (longitude first, as Baidu's static map API orders them).
     */
    public static String getStaticMapUrl(double lat, double lng) {
        String point = String.format(Locale.US, "%f,%f", lng, lat);
        return ApiService.getBaseUrl() + "/staticmap?center=" + point
                + "&width=" + MAP_WIDTH + "&height=" + MAP_HEIGHT + "&zoom=" + MAP_ZOOM
                + "&markers=" + point;
    }
}
