package com.solsaro.lib403;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.diamondBox.StartStopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.PowerBox;

/**
 * Starts the app as Android would: the application, then the service it starts, bound by the main
 * screen; saves a screenshot of the main screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /** The host's part: start the service the application asked for and serve its binder. */
    public static BleService startService() {
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = shadowOf(app).getNextStartedService();
        BleService service = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(intent));
        return service;
    }

    /** Lets the app's threads and the main looper run for a while. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app run until the condition holds, for ten seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(50);
        }
    }

    @Test
    public void start() throws Exception {
        // -Dbox=<address>: the stand-in box instead of the simulated one, registered as the scan
        // screen registers a box, with the password 1234
        String address = System.getProperty("box");
        PowerBox box = null;
        if (address != null) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("useSimulator", false).putInt("NbDevices", 1).putString("DeviceAddress0", address)
                    .putString("DeviceBleName0", "PowerBox").putString("Password0", "1234").commit();
            box = new PowerBox(address, "PowerBox", "1234", "Stand-in box");
        }
        startService();
        if (box != null) {
            box.comeInRange(-50);
        }
        StartStopActivity activity = Robolectric.buildActivity(StartStopActivity.class).setup().get();
        run(3500);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen, saved in " + file.getAbsolutePath() + ":");
        print(screen, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    + (view.isEnabled() ? "" : " (disabled)") : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
