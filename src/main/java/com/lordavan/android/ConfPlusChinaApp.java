/*
 * Application subclass that runs the base setup first, then initializes the Baidu map SDK and
 * Umeng analytics.
 */
package com.lordavan.android;

import com.baidu.mapapi.SDKInitializer;
import com.lordavan.android.analytics.UmengAnalyticsManager;

public class ConfPlusChinaApp extends LordaVan {

    @Override
    public void onCreate() {
        super.onCreate();

        SDKInitializer.initialize(getApplicationContext());
        UmengAnalyticsManager.initialize();
    }
}
