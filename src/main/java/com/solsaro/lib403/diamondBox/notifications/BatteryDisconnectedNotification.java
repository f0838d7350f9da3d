/*
 * Red, maximum-priority alert that a battery was disconnected while flying. The battery number in
 * its text is one-based. The large icon is decoded once into a static field and shared by every
 * instance.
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

public class BatteryDisconnectedNotification extends DiamondBoxNotification {

	private final byte batteryIndex;
	/**
	 * Decoded only when still null, so just the first constructor call pays for the decode.
	 */
	private static Bitmap batteryIcon;

	public BatteryDisconnectedNotification(Context context, DiamondBox diamondBox, byte battId) {
		super(context, diamondBox, false);

		batteryIndex = battId;

		// Battery 0 uses trigger bit 2, and every other index shares 32. With resetOnAction false,
		// a dismissal calls clearUserNotification with that mask.
		if (battId == 0){
			setTriggerMask(2);
		} else{
			setTriggerMask(32);
		}

		setIconResId(Resources2.Drawables.notification_plane_icon_red);

		if (batteryIcon == null) {

            Resources res = context.getResources();
            batteryIcon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_battery_disconnected);
        }

		setLargeIcon(batteryIcon);
		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.battery_alert));
		// battId + 1 fills the format, so index 1 reads as battery 2.
		setText(String.format(context.getString(Resources2.Strings.battery_disconnected_while_flying), battId + 1));

	}
}
