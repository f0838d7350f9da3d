/*
 * Red alert that a battery reached low capacity, with a one-based battery number in its text. Its
 * large icon, the battery-low-level drawable, is decoded once into a static field shared by all
 * instances.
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

public class LowCapacityNotification extends DiamondBoxNotification {

	/**
	 * Static, so the first constructor call decodes it and later ones reuse it.
	 */
	private static Bitmap icon;

	public LowCapacityNotification(Context context, DiamondBox diamondBox, byte batteryIndex) {
		super(context, diamondBox, true);

		// Battery 0 triggers on bit 1, and any other index on 16. With resetOnAction true, a
		// dismissal calls overrideUserNotification with that mask.
		if (batteryIndex == 0){
			setTriggerMask(1);
		} else{
			setTriggerMask(16);
		}
		setIconResId(Resources2.Drawables.notification_plane_icon_red);

		if (icon == null) {

            Resources res = context.getResources();
            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_battery_low_level);
        }

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.battery_alert));
		// batteryIndex + 1 fills the format, so index 1 reads as battery 2.
		setText(String.format(context.getString(Resources2.Strings.low_capacity_reached), batteryIndex + 1));

	}
}
