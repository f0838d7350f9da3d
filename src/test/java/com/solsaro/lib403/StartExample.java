/*
 * Starts the application's service and screens under Robolectric the way the system would, and
 * records for each a step that undoes it, so end() can tear everything down newest first after
 * every test. Tests call startService before opening screens, because the screens bind to the
 * service through the binder registered here. until() polls a condition while sleeping and
 * draining the main looper, since the app works on its own threads and posts results back. The
 * start test itself runs on the simulated box or, given -Dbox, on a PowerBox, and dumps the main
 * screen as a PNG and as text.
 */
package com.solsaro.lib403;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import standin.PowerBox;

/**
 * Starts the app as Android would: the application, then the service it starts, bound by the main
 * screen; saves a screenshot of the main screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /** What the running test started, ended by end() newest first. */
    private static final Deque<Runnable> started = new ArrayDeque<>();

    /** The host's part: start the service the application asked for and serve its binder. */
    public static BleService startService() {
        Application app = RuntimeEnvironment.getApplication();

        // The intent the application passed to startService. The service is built from it and
        // given start id 1. Its onBind result is then registered, so any bindService for
        // BleService from the app gets this same binder.
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<BleService> controller = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1);
        BleService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(intent));
        // push adds to the front of the deque, so end() pops this step after every screen opened
        // later.
        started.push(() -> {
            controller.destroy();
            // the simulated box's stream
            service.getSimulatedBox().subscribe((byte) 0);
        });
        return service;
    }

    /** Opens a screen as Android does, to be left by end() as the user leaves it. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // already showing.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        started.push(() -> {
            // finish comes first, so the screen goes down as when a user leaves it, then the
            // lifecycle steps run in reverse order.
            controller.get().finish();
            controller.pause().stop().destroy();
        });
        return controller;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return screen(screen).get();
    }

    /** Ends what the test started: its screens, then its services and their links to the boxes. */
    public static void end() {
        // Steps run newest first: screens opened after the service end before it.
        try {
            while (!started.isEmpty()) {
                started.pop().run();
            }
        } finally {
            // If one step throws, the clear drops the rest so the next test starts with nothing
            // recorded, and the exception still fails the test.
            started.clear();
        }
    }

    /** Runs what the app has posted to the main thread. */
    public static void idle() {
        // Runs only what is due on the main looper now; work on the app's own threads is not
        // waited for here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the main looper run for a while. */
    private static void run(long millis) throws InterruptedException {
        // Sleeps in 50 ms slices so the background threads get time, then drains the main looper;
        // a call with 50 usually makes one pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Lets the app run until the condition holds, for a minute at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Does not fail by itself: after 1200 passes of run(50), about 1200 × 50 ms = 60 s, it
        // returns, and the caller's own assertion reports the state.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            run(50);
        }
    }

    @After
    public void endWhatItStarted() {
        end();
    }

    @Test
    public void start() throws Exception {
        // -Dbox=<address>: the stand-in box instead of the simulated one, registered as the scan
        // screen registers a box, with the password 1234
        String address = System.getProperty("box");
        PowerBox box = null;
        if (address != null) {
            // Bluetooth is switched on and the preferences written before the service starts, with
            // useSimulator false, so the service sees one registered box instead of the simulated
            // one.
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
        StartStopActivity activity = open(StartStopActivity.class);
        // The voltage view is found inside the first battery fragment's view; the pattern below
        // accepts only text starting with a digit 1 to 9, so a 0 or a non-digit does not count.
        TextView voltage = (TextView) activity.getFragmentManager().findFragmentById(Resources2.Ids.fragmentBattery1)
                .getView().findViewById(Resources2.Ids.txtVoltage);
        // until the telemetry shows the battery's voltage
        until(() -> voltage.getText().toString().matches("[1-9].*"));

        // The decor view is drawn at its laid-out size; the class's NATIVE graphics mode is what
        // lets drawing into the bitmap produce real pixels.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands in target under the working directory.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen, saved in " + file.getAbsolutePath() + ":");
        print(screen, "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with text are printed. A Button is a TextView, so it goes through here
        // too: it is shown in brackets and marked when disabled, as in "[text] (disabled)".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    + (view.isEnabled() ? "" : " (disabled)") : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so the output is flat, in depth-first order,
                // rather than nested.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
