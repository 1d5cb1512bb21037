/*
 * Forwards broadcasts with action "action_receive_message" to the listener given in the
 * constructor. That action is the one GcmIntentService sends after storing a push message.
 */
package com.lordavan.android.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

	public interface OnReceveMessageListener {
		void onMessageReceive();
	}

	private OnReceveMessageListener messageListener;

	public ReceiveMessageBroadcastReciver(OnReceveMessageListener listener) {
		this.messageListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action_receive_message")) {
			messageListener.onMessageReceive();
		}
	}

}
