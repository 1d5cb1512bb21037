/*
 * A base class that pairs an AnalyticsEvent with string parameters. Subclasses fill the map
 * through putParameter, and getParameters hands out a copy, so callers cannot change the stored
 * entries.
 */
package com.lordavan.android.analytics.events;

import java.util.HashMap;
import java.util.Map;

public abstract class ParameterizedAnalyticsEvent {
    private AnalyticsEvent mEvent;

    private Map<String, String> mParameters = new HashMap<String, String>();

    public ParameterizedAnalyticsEvent(AnalyticsEvent event) {
        mEvent = event;
    }

    public AnalyticsEvent getEvent() {
        return mEvent;
    }

    public Map<String, String> getParameters() {
        return new HashMap<String, String>(mParameters);
    }

    /**
     * Putting a key that is already present overwrites its earlier value.
     */
    protected void putParameter(String key, String value) {
        mParameters.put(key, value);
    }
}
