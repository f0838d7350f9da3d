/*
 * Critical alert that the device has rebooted. It has a fixed trigger bit and a warning small
 * icon, and the watchdog bitmap is decoded once and shared.
 */
package com.solsaro.lib403.diamondBox.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.solsaro.lib403.Resources2;
import com.solsaro.device.DiamondBox;

public class WatchdogNotification extends DiamondBoxNotification {

	/**
	 * Static, so the drawable is decoded only when the first instance is built.
	 */
	private static Bitmap icon;

	public WatchdogNotification(Context context, DiamondBox diamondBox) {
		super(context, diamondBox, false);

		// Fixed trigger bit 4096. With resetOnAction false, a dismissal calls
		// clearUserNotification(4096).
		setTriggerMask(4096);
		setIconResId(Resources2.Drawables.warning);

		if (icon == null) {

            Resources res = context.getResources();

            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_watchdog);
        }

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.critial_alert));
		// The text is a plain string resource with no format arguments.
		setText(context.getString(Resources2.Strings.device_has_reboot));
	}
}
