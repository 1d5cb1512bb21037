package com.lordavan.android.push.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lordavan.android.R;
import com.lordavan.android.models.PushMessage;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.activities.MyMessagesActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Handles GCM intents one at a time on a worker thread. A regular message is stored as a
 * PushMessage, then shown as a notification and announced by broadcast.
 */
public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	public static final String TAG = "GCM ConfPlus";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type; send errors, deleted
			 * messages and unrecognized types are ignored.
			 **/
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Regular GCM message: store it and notify.

				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
				// Only a MESSAGE_TYPE_MESSAGE intent with non-empty extras gets this far. Send
				// errors and deleted notices are dropped here.
				doSavePushMessage(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/***
	 * Builds a push message from the extras and saves it.
	 * 
	 * @param extras
	 */
	private void doSavePushMessage(Bundle extras) {
		PushMessage pushMessage = new PushMessage();
		// A missing or empty "type" extra means nothing is stored and no notification is shown.
		if (!TextUtils.isEmpty(extras.getString("type"))) {

			PushMessage.PushMessageType type = PushMessage.PushMessageType.fromValue(extras
					.getString("type"));
			pushMessage.type = type.toString();
			// Each type reads its own extra keys, and fields not read keep their PushMessage
			// defaults. NEWS and OFFCIAL differ only in that OFFCIAL reads no "confid".
			switch (type) {
			case MSG:
				pushMessage.msgId = extras.getString("msgid");
				pushMessage.content = extras.getString("content");
				break;
			case NEWS:
				pushMessage.newsId = extras.getString("newsid");
				pushMessage.confId = extras.getString("confid");
				pushMessage.confName = extras.getString("confname");
				pushMessage.newsTitle = extras.getString("newstitle");
				break;
			case OFFCIAL:
				pushMessage.newsId = extras.getString("newsid");
				pushMessage.confName = extras.getString("confname");
				pushMessage.newsTitle = extras.getString("newstitle");
				break;
			}

			if (pushMessage != null) {
				saveMessageToDataBase(pushMessage);
			}
		}
	}

	/**
	 * The write runs in the background, in turn with the app's other database tasks, and is waited
	 * for, so it ends before onHandleIntent releases the wake lock. The notification and broadcast
	 * follow in onPostExecute, so listeners reload only after the replace has been attempted,
	 * including when it threw IOException.
	 */
	private void saveMessageToDataBase(final PushMessage pushMessage) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				ConfDbAdapter mConfDbAdapter = null;
				try {
					mConfDbAdapter = new ConfDbAdapter(GcmIntentService.this);
					mConfDbAdapter.open();
					// The transaction is marked successful only after replacePushMessage returns.
					// endTransaction in the finally block runs either way.
					mConfDbAdapter.startTransaction();
					mConfDbAdapter.replacePushMessage(pushMessage);
					mConfDbAdapter.setTransactionSuccessful();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (mConfDbAdapter != null) {
						mConfDbAdapter.endTransaction();
						mConfDbAdapter.close();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				sendNotification(pushMessage);
				sendBroadCast(GcmIntentService.this);
			}
		}.execute();
		try {
			task.get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This action string must match the one ReceiveMessageBroadcastReciver checks.
	 */
	private void sendBroadCast(Context context) {
		Intent in = new Intent();
		in.setAction("action_receive_message");
		context.sendBroadcast(in);
	}

	private void sendNotification(PushMessage pushMessage) {

		String message;
		// MSG pushes carry content. NEWS and OFFCIAL pushes fall back to newsTitle.
		if (TextUtils.isEmpty(pushMessage.content)) {
			message = pushMessage.newsTitle;
		} else {
			message = pushMessage.content;
		}

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 and flags 0, so every push notification shares one PendingIntent that
		// opens MyMessagesActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MyMessagesActivity.class), 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setDefaults(Notification.FLAG_AUTO_CANCEL
						| Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_SOUND).setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message);
		mBuilder.setContentIntent(contentIntent);
		// A fixed NOTIFICATION_ID makes each push replace the previous notification instead of
		// stacking.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
