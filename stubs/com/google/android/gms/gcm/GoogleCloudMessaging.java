// Stand-in for Google Cloud Messaging from Google Play services (not served): registration ids are
// made locally and message types are read from the received intent; nothing reaches Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Client of the GCM service: registers the app for messages and tells the types of received
 * message intents apart.
 */
public class GoogleCloudMessaging {

    private static final String TAG = "GoogleCloudMessaging";

    /** A regular message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    /** The server deleted pending messages. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    /** An upstream message could not be sent. */
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /** Extra of a received intent naming its message type. */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;
    /** Registration ids made so far, by the sender ids they were made for. */
    private final Map<String, String> mRegistrationIds = new HashMap<String, String>();

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * The type of a received message intent: its "message_type" extra, MESSAGE_TYPE_MESSAGE when it
     * has none.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Registers the app to receive messages from the senders and returns its registration id,
     * made here on the device. Registering again for the same senders gives the same id.
     *
     * @throws IllegalArgumentException when no sender id is given
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = Arrays.toString(senderIds);
        String registrationId = mRegistrationIds.get(key);
        if (registrationId == null) {
            registrationId = "local-" + UUID.randomUUID().toString().replace("-", "");
            mRegistrationIds.put(key, registrationId);
            Log.i(TAG, "registered " + mContext.getPackageName() + " for senders " + key + ": "
                    + registrationId);
        }
        return registrationId;
    }
}
