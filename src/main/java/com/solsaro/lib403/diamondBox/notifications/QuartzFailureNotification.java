/*
 * Warning-icon alert that a quartz failure was detected and the device switched to a backup
 * oscillator. Its trigger bit is fixed, and its text takes no index.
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

public class QuartzFailureNotification extends DiamondBoxNotification {

	/**
	 * Decoded by the first instance and shared by all later ones.
	 */
	private static Bitmap icon;

	public QuartzFailureNotification(Context context, DiamondBox diamondBox) {
		super(context, diamondBox, true);

		// Fixed trigger bit 262144. With resetOnAction true, a dismissal calls
		// overrideUserNotification with it.
		setTriggerMask(262144);

		setIconResId(Resources2.Drawables.warning);

		if (icon == null) {

			Resources res = context.getResources();
            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_quartz_failure);
		}

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.quartz_failure_detected));
		// The text comes straight from the resource with no format arguments.
		setText(context.getString(Resources2.Strings.switched_to_backup_oscillator));
	}
}
