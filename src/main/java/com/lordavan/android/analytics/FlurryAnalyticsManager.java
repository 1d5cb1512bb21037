/*
 * Sends session start and end to the Flurry agent on top of the debug logging it inherits, while
 * pause, resume and event tracking only log. The static initialize configures the agent with the
 * Application, and no instance method calls it.
 */
package com.lordavan.android.analytics;

import android.app.Activity;
import android.app.Application;

import com.flurry.android.FlurryAgent;

public class FlurryAnalyticsManager extends LoggingAnalyticsManager
{
   /** Your Flurry API key. */
   private static final String API_KEY = "YOUR_FLURRY_API_KEY";

   /**
    * Initialize the Flurry agent.
    */
   public static void initialize(final Application application)
   {
      // Configure Flurry agent.
      FlurryAgent.setLogEnabled(true);
      FlurryAgent.init(application, API_KEY);
   }

   @Override
   public void initializeInstance()
   {
      super.initializeInstance();
   }

   @Override
   public void sessionStart(final Activity activity)
   {
      // Both overrides log through super before the Flurry call.
      super.sessionStart(activity);

      // Start the new session.
      FlurryAgent.onStartSession(activity);
   }

   @Override
   public void sessionEnd(final Activity activity)
   {
      super.sessionEnd(activity);

      // End the session.
      FlurryAgent.onEndSession(activity);
   }
}
