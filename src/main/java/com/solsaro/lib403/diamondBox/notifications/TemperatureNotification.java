/*
 * Red, maximum-priority alert that the device reached its maximum temperature. It has a fixed
 * trigger bit and a title and text taken as they are from string resources.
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

public class TemperatureNotification extends DiamondBoxNotification {

	/**
	 * Static, so only the first instance decodes the temperature drawable.
	 */
	private static Bitmap icon;

	public TemperatureNotification(Context context, DiamondBox diamondBox) {
		super(context, diamondBox, true);

		// Fixed trigger bit 8192. With resetOnAction true, a dismissal calls
		// overrideUserNotification(8192).
		setTriggerMask(8192);
		setIconResId(Resources2.Drawables.notification_plane_icon_red);

		if (icon == null) {
            Resources res = context.getResources();
            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_temperature);
        }

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);

		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.temperature_alert));
		// No format arguments are applied, unlike the alerts for a numbered battery or receiver.
		setText(context.getString(Resources2.Strings.maximum_temperature_reached));

	}
}
