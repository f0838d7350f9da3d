// Stand-in for Fabric (crash and analytics service, not served by any registry): starting its kits
// does nothing, and nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Returns nothing here; the real with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
