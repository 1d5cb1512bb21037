// Stand-in for the Flurry analytics SDK (not served): FlurryAgent keeps the events it is given in
// memory (a test may read them) and logs them; it sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics agent: init with an API key, a session per started activity, and named events with
 * optional parameters.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /** One logged event. */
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
    private static boolean sLogEnabled;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void init(Context context, String apiKey) {
        log("init, key " + apiKey);
    }

    public static void onStartSession(Context context) {
        log("session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        log("session end: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Event event = new Event(eventId, parameters == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(parameters)));
        sEvents.add(event);
        log("event " + event);
    }

    /**
     * The events logged so far, oldest first.
     */
    public static List<Event> getLoggedEvents() {
        synchronized (sEvents) {
            return new ArrayList<Event>(sEvents);
        }
    }

    public static void clearLoggedEvents() {
        sEvents.clear();
    }

    private static void log(String message) {
        if (sLogEnabled) {
            Log.i(TAG, message);
        }
    }
}
