/*
 * Replaces Toast.makeText under Robolectric so that a text toast carries a TextView with the id
 * android.R.id.message holding the message, which the app's code can then find as on a device.
 */
package com.solsaro.lib403;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * As on a device for an app that targets SDK 25: a text toast has a view holding its message,
 * which Robolectric's own toast leaves out.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        toast.setView(message);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // The resource text is resolved first and passed to the CharSequence variant, so both
        // variants get the message view.
        return makeText(context, context.getText(resId), duration);
    }
}
