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
	public void log(String prefix, String key, int i) {
		LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.context);
		// The prefix becomes the intent action, so receivers must register for that exact string.
		// The key names the int extra.
		Intent intent = new Intent(prefix);
		intent.putExtra(key, i);
		broadcaster.sendBroadcast(intent);
	}

}
