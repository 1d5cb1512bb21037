// Stand-in for Google Cloud Messaging from Google Play services (not served): registration ids are
// made locally and message types are read from the received intent; nothing reaches Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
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

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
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
     * Registers the app to receive messages from the senders and returns a new registration id,
     * made here on the device.
     */
    public String register(String... senderIds) throws IOException {
        String registrationId = "local-" + UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "registered for senders " + Arrays.toString(senderIds) + ": " + registrationId);
        return registrationId;
    }
}
