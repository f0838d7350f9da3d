/*
 * Dispatcher backed by an Android Handler: post queues the runnable on the handler's thread and
 * returns Handler.post's success flag.
 */
package com.solsaro.lib403;

import android.os.Handler;

import com.solsaro.util.Dispatcher;

public class HandlerEventBus implements Dispatcher {
	private Handler handler;

	public HandlerEventBus(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean post(Runnable runnable) {
		return handler.post(runnable);
	}
}
