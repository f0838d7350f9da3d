/*
 * Notification that a new battery was inserted. It shows when its trigger bit is set and offers a
 * reset-capacity action. The constructor fills in the inherited fields. addActions, called on
 * every build, adds an expanded text style and a service PendingIntent for receiverClass that
 * carries action 1, the device alias and the battery index.
 */
package com.solsaro.lib403.diamondBox.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.solsaro.lib403.Resources2;
import com.solsaro.util.ByteUtils;
import com.solsaro.device.DiamondBox;

public class BatteryConnectedNotification extends DiamondBoxNotification {

	private final byte batteryIndex;
	/**
	 * Service class started by the reset-capacity action. The caller supplies it.
	 */
	private final Class receiverClass;
	/**
	 * Static, so it is decoded for the first instance only and shared by all later ones.
	 */
	private static Bitmap icon;

	public BatteryConnectedNotification(Context context, DiamondBox diamondBox, byte battId, Class clazz) {
		super(context, diamondBox, false);

		batteryIndex = battId;
		receiverClass = clazz;

		// Battery 0 uses bit 4, and others use 64. With resetOnAction false, a dismissal calls
		// clearUserNotification with that mask.
		if (battId == 0){
			setTriggerMask(4);
		} else{
			setTriggerMask(64);
		}
		setIconResId(Resources2.Drawables.notification_plane_icon_yellow);

		if (icon == null) {

            Resources res = context.getResources();
            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_battery_connected);
        }

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.rgb(255, 234, 0));   // yellow

		setTitle(context.getString(Resources2.Strings.new_battery_inserted));
		// The battery number is shown one-based, so index 0 reads as battery 1.
		setText(String.format(context.getString(Resources2.Strings.you_have_inserted_a_new_battery), battId + 1));

	}

	/**
	 * Runs on every build, including the rebuilds after a device name change, so the style and the
	 * action are added again each time.
	 */
	@Override
	protected void addActions(NotificationCompat.Builder builder){

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

		// The expanded style repeats the title and text so the long text is not cut off when the
		// notification is expanded.
		style.setBigContentTitle(getTitle());

		style.bigText(getText());

		builder.setStyle(style);

		// service code
		String alias = diamondBox.getAlias();

		Intent i = new Intent(context, receiverClass);
		i.putExtra("com.solsaro.lib403.diamondBox.ServiceConsts.action", 1);
		i.putExtra("com.solsaro.lib403.diamondBox.ServiceConsts.address", alias);
		i.putExtra("com.solsaro.lib403.diamondBox.ServiceConsts.battId", batteryIndex);

		// Each call takes a new request code from nextId, so every build gets its own
		// PendingIntent rather than matching an earlier one with old extras.
		PendingIntent pI = PendingIntent.getService(context, ByteUtils.nextId(),
				i, PendingIntent.FLAG_CANCEL_CURRENT);

		builder.addAction(Resources2.Drawables.notification_reset_remainging_capacity,
                context.getString(Resources2.Strings.reset_capacity), pI);

	}
}
