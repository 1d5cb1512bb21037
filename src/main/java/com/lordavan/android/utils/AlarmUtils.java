package com.lordavan.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lordavan.android.models.ConfSession;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.recever.AlarmRecever;

import java.io.IOException;
import java.util.Calendar;

/**
 * AlarmUtils
 */
public class AlarmUtils {
    /**
     * Schedules the reminder alarm for a session of the user's schedule.
     * @param context
     * @param session
     */
    public static void startUserScheduleAlarm(Context context, ConfSession session) {
        getConfTimeZoneAndStartAlarm(context, session);
    }

    /**
     * Builds a request code from the current time in seconds and the session id.
     * @param sessionId
     * @return the request code
     */
    public static int createIntentRequestCode(String sessionId) {
        // Seconds since the epoch modulo 100000 (0 to 99999, not zero-padded) are prefixed to the
        // session id. For example, 1234567890 s gives 67890, and id "42" gives "6789042". The
        // joined text is hashed, so a long or non-numeric id still gives an int.
        String code = String.valueOf(System.currentTimeMillis() / 1000 % 100000);
        return (code + sessionId).hashCode();
    }

    /**
     * Loads the conference time zone and then starts the alarm.
     * @param context
     * @param session
     */
    private static void getConfTimeZoneAndStartAlarm(final Context context, final ConfSession session) {
        // The time zone is read from the database off the main thread. The alarm is set in
        // onPostExecute, back on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String timeZone = null;
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(context);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    timeZone = dbAdapter.getConfTimeZone(session.confId);
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The transaction is ended and the adapter closed even when open or the read
                    // threw.
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return timeZone;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null or empty time zone, including after an IOException, means no alarm is
                // scheduled.
                if (!TextUtils.isEmpty(result)) {
                    startAlarm(context, session, result);
                }
            }
        }.execute();
    }

    /**
     * start
     * @param context
     * @param session
     * @param timeZone
     */
    private static void startAlarm(Context context, ConfSession session, String timeZone) {
        Intent intent = new Intent(context, AlarmRecever.class);
        intent.putExtra("extra_conf_session", session);
        // Each call makes a new request code, so alarms for different calls do not replace one
        // another.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, createIntentRequestCode(session.id), intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        // alarmTime is epoch milliseconds. Subtracting the reminder minutes turns a 10:00 start
        // with 15 minutes into 9:45.
        c.setTimeInMillis(session.alarmTime);

        //move the alarm earlier by the user's reminder time
        c.add(Calendar.MINUTE, -session.mUserReminderTime);

        try {
            am.setTimeZone(timeZone);
        } catch (SecurityException e) {
            // Only system apps may change the device's time zone; the alarm is set all the same.
        }

        // setExact exists from API 19. API 19 itself still takes the set() branch, which the
        // system may deliver inexactly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pIntent);
        }
    }
}
