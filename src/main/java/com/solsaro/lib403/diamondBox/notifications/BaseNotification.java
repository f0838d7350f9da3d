/*
 * Base for a notification driven by a Listener. Each instance takes an id from ByteUtils.nextId,
 * and onDone removes it from the dismissal registry and cancels the posted notification by that
 * id.
 */
package com.solsaro.lib403.diamondBox.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.solsaro.util.ByteUtils;
import com.solsaro.a.b.listeners.Listener;

public abstract class BaseNotification implements Listener {

	public final int notificationId;
	/**
	 * Must be set before onDone, which uses it to reach the NotificationManager.
	 */
	protected Context context;
	

	BaseNotification(){
		this.notificationId = ByteUtils.nextId();
	}

	@Override
	public void onDone() {
	    NotificationDismissedBroadcastReceiver.unregister(this);

        NotificationManager mNotificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancel(notificationId);
	}

	/**
	 * Does nothing here. The dismissal receiver calls it, and subclasses override it.
	 */
	public void onDismissed(){ }
	
}
