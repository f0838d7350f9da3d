// Stand-in for Fabric (crash and analytics service, not served by any registry): it only keeps
// the kits the app starts, and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    static List<Kit> kits = Arrays.asList();

    public static void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}
