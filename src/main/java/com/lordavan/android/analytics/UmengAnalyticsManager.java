package com.lordavan.android.analytics;

import android.app.Activity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng is driven by pause and resume only. Session start, session end and event tracking just log
 * through the base class.
 */
public class UmengAnalyticsManager extends LoggingAnalyticsManager
{
   /** Your Umeng API key. */
   private static final String API_KEY = "YOUR_UMENG_APP_KEY";

   /**
    * Initialize the Umeng agent.
    */
   public static void initialize()
   {
      // Configure Umeng agent.
      AnalyticsConfig.setAppkey(API_KEY);
   }

   @Override
   public void sessionResume(final Activity activity)
   {
      super.sessionResume(activity);

      // Resume the session.
      MobclickAgent.onResume(activity);
   }

   @Override
   public void sessionPause(final Activity activity)
   {
      super.sessionPause(activity);

      // Pause the session.
      MobclickAgent.onPause(activity);
   }
}
