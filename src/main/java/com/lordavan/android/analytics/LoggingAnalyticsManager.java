/*
 * Implements every AnalyticsManager call by writing a debug line under one tag. It can serve on
 * its own as a provider that only logs, and it is the base that the Flurry and Umeng managers
 * extend, calling super before their own agent calls.
 */
package com.lordavan.android.analytics;

import android.app.Activity;

import com.lordavan.android.analytics.events.AnalyticsEvent;
import com.lordavan.android.analytics.events.ParameterizedAnalyticsEvent;

import static com.lordavan.android.utils.LogUtils.LOGD;
import static com.lordavan.android.utils.LogUtils.makeLogTag;

/**
 * This LoggingAnalyticsManager just logs everything.
 */
public class LoggingAnalyticsManager implements AnalyticsManager
{

   private static final String TAG = makeLogTag(LoggingAnalyticsManager.class);

   public LoggingAnalyticsManager()
   {
      // Calls initializeInstance from the constructor. A subclass override, such as
      // FlurryAnalyticsManager's, therefore runs before that subclass's own constructor body.
      initializeInstance();
   }

   @Override
   public void initializeInstance() {
      LOGD(TAG, "Initialized analytics manager.");
   }

   @Override
   public void sessionStart(Activity activity) {
      LOGD(TAG, "Session start.");
   }

   @Override
   public void sessionEnd(Activity activity) {
      LOGD(TAG, "Session end.");
   }

   @Override
   public void sessionPause(Activity activity) {
      LOGD(TAG, "Session paused.");
   }

   @Override
   public void sessionResume(Activity activity) {
      LOGD(TAG, "Session resumed.");
   }

   @Override
   public void trackEvent(AnalyticsEvent event) {
      LOGD(TAG, "Initialized analytics manager.");
      LOGD(TAG, "Tracked event: " + event.toString());
   }

   @Override
   public void trackEvent(ParameterizedAnalyticsEvent pEvent) {
      // Reads the wrapped event's mName and the parameters' toString. A null pEvent or a null
      // parameter set throws NullPointerException.
      LOGD(TAG,
           String.format("Tracked parameterized event: %s, %s",
                         pEvent.getEvent().mName,
                         pEvent.getParameters().toString()));
   }
}
