/*
 * Sends a notification's delete broadcast back to the object that posted it. It looks that object
 * up by the id extra in a static map that register and unregister maintain.
 */
package com.solsaro.lib403.diamondBox.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class NotificationDismissedBroadcastReceiver extends BroadcastReceiver {


	/**
	 * Keyed by notificationId. Registering again with the same id replaces the entry, and an entry
	 * stays until unregister.
	 */
	private final static HashMap<Integer, BaseNotification> registry = new HashMap<>();

	public static void register(BaseNotification notification){
		registry.put(notification.notificationId, notification);
	}

	public static void unregister(BaseNotification notification){
		registry.remove(notification.notificationId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra gives -1. An id with no entry, such as one already removed by onDone, is
		// ignored.
		int notificationId = intent.getIntExtra("com.solsaro.lib403.diamondBox.NotificationID", -1);

		BaseNotification notification = registry.get(notificationId);

		if (notification != null){
			notification.onDismissed();
		}

	}
}
