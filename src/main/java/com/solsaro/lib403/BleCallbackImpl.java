/*
 * Turns each log call into an app-local broadcast: it builds an Intent whose action is the given
 * string, with the id as one int extra under the given name, and sends it through the
 * LocalBroadcastManager of the context it was constructed with.
 */
package com.solsaro.lib403;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solsaro.util.LogSink;

public class BleCallbackImpl implements LogSink {
	Context context;

	public BleCallbackImpl(Context context) {
		this.context = context;
	}

	@Override
	public void log(String action, String extraName, int id) {
		LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.context);
		// Receivers must register for that exact action.
		Intent intent = new Intent(action);
		intent.putExtra(extraName, id);
		broadcaster.sendBroadcast(intent);
	}

}
