/*
 * True when the device runs API level 23 (Marshmallow) or newer.
 */
package com.solsaro.lib403;

import android.os.Build;

public class VersionCheck {
	public static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
