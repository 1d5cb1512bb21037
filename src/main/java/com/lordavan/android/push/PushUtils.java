package com.lordavan.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lordavan.android.R;

import java.io.IOException;

/**
 * Push registration helpers.
 */
public class PushUtils {
	private static final String TAG = "PushUtils";

	/** Where the GCM registration id is kept once registered. */
	public static final String PREF_GCM_REGISTRATION_ID = "pref_gcm_registration_id";

	/**
	 * Registers the app with GCM for the sender R.string.gcm_sender_id, on a background
	 * thread, and keeps the registration id in the default shared preferences
	 * (PREF_GCM_REGISTRATION_ID). Does nothing when an id is already stored. A failed registration
	 * is logged and tried again on the next call.
	 */
	public static void doRegisterPush(Context context) {
		final Context appContext = context.getApplicationContext();
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
		if (!TextUtils.isEmpty(sp.getString(PREF_GCM_REGISTRATION_ID, null))) {
			return;
		}
		final String senderId = appContext.getString(R.string.gcm_sender_id);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String registrationId = GoogleCloudMessaging.getInstance(appContext)
							.register(senderId);
					sp.edit().putString(PREF_GCM_REGISTRATION_ID, registrationId).commit();
					Log.i(TAG, "Registered for push messages: " + registrationId);
				} catch (IOException e) {
					Log.e(TAG, "Push registration failed: " + e.getMessage());
				}
				return null;
			}
		}.execute();
	}

	/**
	 * The value of a &lt;meta-data&gt; of the application in the manifest (for example
	 * "api_key"), or null when there is none.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return null;
			}
			Object value = metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Cannot read meta-data " + key + ": " + e.getMessage());
			return null;
		}
	}
}
