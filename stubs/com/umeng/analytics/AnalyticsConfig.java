// Stand-in for the Umeng analytics SDK (not served): AnalyticsConfig only keeps the app key.
package com.umeng.analytics;

/**
 * Configuration of the Umeng agent.
 */
public final class AnalyticsConfig {

    private static String sAppkey;

    private AnalyticsConfig() {
    }

    public static synchronized void setAppkey(String appkey) {
        sAppkey = appkey;
    }

    public static synchronized String getAppkey() {
        return sAppkey;
    }
}
