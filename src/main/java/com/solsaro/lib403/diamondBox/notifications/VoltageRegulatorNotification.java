/*
 * Diagnostic alert for one failing voltage regulator. The errFlag passed in is both the trigger
 * mask and the key that chooses which regulator the text names. The large icon is decoded once for
 * the class.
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

public class VoltageRegulatorNotification extends DiamondBoxNotification {

	private static Bitmap icon;

	public VoltageRegulatorNotification(Context context, DiamondBox diamondBox, int errFlag) {
		super(context, diamondBox, true);

		// The mask is the single flag given, so later onValue calls show the notification whenever
		// that bit is set.
		setTriggerMask(errFlag);

		// Six flags are named; for example, 524288 fills the format with "5V-1". Any other value
		// leaves the text set by the superclass constructor.
		switch (errFlag) {

			case 8388608:
			
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "CPU-1"));
			
			break;

			case 16777216:
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "CPU-2"));
			break;

			case 524288:
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "5V-1"));
			break;

			case 1048576:
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "5V-2"));
			break;

			case 2097152:
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "3V-1"));
			break;

			case 4194304:
			setText(String.format(context.getString(Resources2.Strings.voltage_regulator_failure), "3V-2"));
			break;

		}

		setIconResId(Resources2.Drawables.warning);

		// Decoded by the first instance only and shared afterwards.
		if (icon == null) {

            Resources res = context.getResources();
            icon = BitmapFactory.decodeResource(res,
                    Resources2.Drawables.notification_internal_diagnostic);
		}

		setLargeIcon(icon);

		setPriority(Notification.PRIORITY_MAX);
		setColor(Color.RED);

		setTitle(context.getString(Resources2.Strings.auto_diagnostic_alert));
	}
}
