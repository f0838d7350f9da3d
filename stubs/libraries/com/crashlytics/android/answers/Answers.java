// Stand-in for the Answers kit (analytics service, not served by any registry): events go to the
// device log instead of a server.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers instance = new Answers();

    /**
     * Always this instance; the real one asks Fabric for the kit.
     */
    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
