/*
 * Lists analytics event kinds, each with a fixed name; NONE is the only one.
 */
package com.lordavan.android.analytics.events;

public enum AnalyticsEvent {
    NONE("none");

    public final String mName;

    private AnalyticsEvent(String name) {
        mName = name;
    }
}
