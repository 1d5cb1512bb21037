/*
 * Handles a broadcast that carries a ConfSession under "extra_conf_session" by posting a
 * notification for that session, which opens SessionDetailActivity, and then playing a default
 * sound. The sound is the alarm sound, or the notification sound if there is none, or the ringtone
 * if that is missing too. An intent without the extra does nothing. PM.acquire and PM.release are
 * called around this work.
 */
package com.lordavan.android.recever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.ui.activities.SessionDetailActivity;
import com.lordavan.android.utils.PM;

public class AlarmRecever extends BroadcastReceiver {

	/**
	 * Set only in onReceive and read by doConfSessionNotification, so that method must run after
	 * the assignment.
	 */
	private ConfSession mConfSession;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("AlarmRecever", "AlarmRecever");
		mConfSession = (ConfSession) intent
				.getSerializableExtra("extra_conf_session");
		if (mConfSession != null) {
			mContext = context;
			PM.acquire(context);
			doConfSessionNotification();
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// Each getDefaultUri may return null, so the code tries the three types in turn.
			if (alert == null) {
				// no alarm sound, fall back to the notification sound
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if (alert == null) {
					// then fall back to the ringtone
					alert = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				}
			}
			Ringtone r = RingtoneManager.getRingtone(context, alert);
			// getRingtone can return null, for example when no fallback URI was found, so the
			// sound is skipped rather than crashing.
			if (r != null) {
				r.play();
			}
			PM.release();
		}

	}

	private void doConfSessionNotification() {
		CharSequence contentTitle = mConfSession.title;
		CharSequence contentText = mConfSession.getDuration() + "@"
				+ mConfSession.venue;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setDefaults(Notification.FLAG_AUTO_CANCEL)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// The session id is used as both the PendingIntent request code and the notification id,
		// so each session gets its own notification and tap target. Integer.valueOf throws
		// NumberFormatException if the id is not numeric.
		PendingIntent contentIntent = PendingIntent
				.getActivity(
						mContext,
						Integer.valueOf(mConfSession.id),
						new Intent(mContext, SessionDetailActivity.class)
								.putExtra("extra_conf_session",
										mConfSession), 0);
		mBuilder.setContentIntent(contentIntent);
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(Integer.valueOf(mConfSession.id),
				mBuilder.build());
	}

}
