/*
 * Supplies the app's analytics manager; each call to create returns a new Umeng-backed instance.
 */
package com.lordavan.android;

import com.lordavan.android.analytics.AnalyticsManager;
import com.lordavan.android.analytics.UmengAnalyticsManager;

public class AnalyticsFactory {

    public static AnalyticsManager create() {
        return new UmengAnalyticsManager();
    }
}
