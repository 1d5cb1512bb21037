// Stand-in for the Umeng analytics SDK (not served): MobclickAgent keeps the events it is given in
// memory (a test may read them) and logs them; it sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics agent: page visits (onResume, onPause) and named events with optional parameters.
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params.isEmpty() ? "" : " " + params);
        }
    }

    private static final List<Event> sEvents = Collections.synchronizedList(new ArrayList<Event>());

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Event event = new Event(eventId, map == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(map)));
        sEvents.add(event);
        Log.i(TAG, "event " + event + " (app key " + AnalyticsConfig.getAppkey() + ")");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /**
     * The events recorded so far, oldest first.
     */
    public static List<Event> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<Event>(sEvents);
        }
    }

    public static void clearEvents() {
        sEvents.clear();
    }
}
