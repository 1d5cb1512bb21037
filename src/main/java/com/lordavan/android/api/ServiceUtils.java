package com.lordavan.android.api;

/**
 * Holds the one ApiService of the app, built on first use.
 */
public class ServiceUtils {

    private static ApiService sApiService;

    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = new ApiService();
        }
        return sApiService;
    }
}
