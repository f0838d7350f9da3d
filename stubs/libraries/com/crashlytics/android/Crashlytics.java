// Stand-in for the Crashlytics kit (crash reporting service, not served by any registry).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has no members here, unlike the real kit.
 */
public class Crashlytics extends Kit {
}
