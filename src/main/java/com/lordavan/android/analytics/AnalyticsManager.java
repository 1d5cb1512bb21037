package com.lordavan.android.analytics;

import android.app.Activity;

import com.lordavan.android.analytics.events.AnalyticsEvent;
import com.lordavan.android.analytics.events.ParameterizedAnalyticsEvent;

/**
 * This interface defines the contract for managing all of the analytics
 * behavior. It can be used to represent a dummy provider that just does nothing
 * or any number of actual providers (or combination of providers.)
 */
public interface AnalyticsManager
{
   /**
    * This method should be called to initialize internal objects before the
    * analytics are started for the first time.
    */
   public void initializeInstance();

   /**
    * This method should be called to indicate the start of a session based on
    * the given activity.
    * 
    * @param activity
    */
   public void sessionStart(final Activity activity);

   /**
    * This method should be called to indicate the end of a session based on
    * the given activity.
    * 
    * @param activity
    */
   public void sessionEnd(final Activity activity);

   /**
    * This method should be called to indicate the pause of a session based on
    * the given activity.
    * 
    * @param activity
    */
   public void sessionPause(final Activity activity);

   /**
    * This method should be called to indicate the resume of a session based on
    * the given activity.
    * 
    * @param activity
    */
   public void sessionResume(final Activity activity);

   /**
    * This method should be called to indicate the tracking of an event.
    * @param event
    */
   public void trackEvent(final AnalyticsEvent event);

   /**
    * This method should be called to indicate the tracking of a parameterized
    * event.
    * @param pEvent
    */
   public void trackEvent(final ParameterizedAnalyticsEvent pEvent);
}
