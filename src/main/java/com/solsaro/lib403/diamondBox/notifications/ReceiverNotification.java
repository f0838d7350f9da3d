/*
 * Alert that receiver number receiverIndex disconnected while flying. Each of the indices 0 to 3
 * has its own trigger bit, and the number in the text is one-based.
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

public class ReceiverNotification extends DiamondBoxNotification {

	private final byte receiverIndex;
	private static Bitmap disconnectedIcon;

	public ReceiverNotification(Context context, DiamondBox diamondBox, byte receiverIndex) {
		super(context, diamondBox, false);

		this.receiverIndex = receiverIndex;

		// Indices 0 to 3 map to 16384, 32768, 65536 and 131072, each double the last. Any other
		// index leaves the mask at 0, which onValue treats as matched by every errFlag.
		switch (receiverIndex) {

			case 0:
				setTriggerMask(16384);
				break;

			case 1:
				setTriggerMask(32768);
				break;

			case 2:
				setTriggerMask(65536);
				break;

			case 3:
				setTriggerMask(131072);
				break;

		}

		setIconResId(Resources2.Drawables.notification_plane_icon_red);

		// Uses the battery-disconnected drawable, decoded once into this class's static field.
		if (disconnectedIcon == null) {


            Resources res = context.getResources();

            disconnectedIcon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_battery_disconnected);
        }

		setLargeIcon(disconnectedIcon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.receiver_alert));
		// receiverIndex + 1 fills the format, so index 3 reads as receiver 4.
		setText(String.format(context.getString(Resources2.Strings.receiver_disconnected_while_flying), receiverIndex + 1));

	}
}
