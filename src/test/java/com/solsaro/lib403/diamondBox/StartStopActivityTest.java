/*
 * Tests the start/stop main screen under Robolectric with the service's simulated box. @Before
 * starts the service and stores DontShowAgainDemo so that the preview dialog stays away. open
 * waits until battery 1's fragment shows 7.8 V, which means a box is selected and telemetry is
 * flowing. Tests then drive start and stop, the battery and receiver displays, the parameters
 * button, broadcasts, the preview dialog, the debug-only exit button, the main-thread dispatcher
 * and activity creation. clickSnackbarAction confirms whatever the current snackbar asks, then
 * clears that action's id so the next call waits for a new snackbar.
 */
package com.solsaro.lib403.diamondBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.UiUtils;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;
import com.solsaro.libwidgets.WdgtBattery;
import com.solsaro.output.NoOpListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StartStopActivityTest {
    /**
     * These are fresh for each test. box is the service's simulated box, driven directly to set up
     * states.
     */
    private BleService service;
    private DiamondBox box;

    @Before
    public void startApp() {
        service = StartExample.startService();
        box = service.getSimulatedBox();
        // the preview dialog is tested on its own
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("DontShowAgainDemo", true).commit();
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    private StartStopActivity open() throws InterruptedException {
        StartStopActivity activity = StartExample.open(StartStopActivity.class);
        // selected, and its telemetry shown
        StartExample.until(() -> "7.8 V".equals(voltage(activity, Resources2.Ids.fragmentBattery1).getText().toString()));
        return activity;
    }

    private static TextView voltage(StartStopActivity activity, int battery) {
        // Each battery has its own fragment, and both use the txtVoltage id, so the label is
        // looked up inside the chosen fragment's view.
        return (TextView) activity.getFragmentManager().findFragmentById(battery).getView().findViewById(Resources2.Ids.txtVoltage);
    }

    private static void clickSnackbarAction(StartStopActivity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // The snackbar appears after the click is handled, so the helper waits for its action
        // view.
        StartExample.until(() -> decor.findViewById(android.support.design.R.id.snackbar_action) != null);
        View action = decor.findViewById(android.support.design.R.id.snackbar_action);
        assertNotNull("a snackbar asks", action);
        action.performClick();
        // Clearing the id hides this clicked view from later lookups, so a following call waits
        // for the next snackbar instead of clicking the old one again.
        action.setId(View.NO_ID);
        // This lets the action's handler run before the caller checks its effect.
        StartExample.idle();
    }

    @Test
    public void startThenStopWithConfirmationAndFlightSummary() throws Exception {
        StartStopActivity activity = open();
        View start = activity.findViewById(Resources2.Ids.btnStart);
        View stop = activity.findViewById(Resources2.Ids.btnStop);
        // The box is running once telemetry shows, so it is stopped to bring up the Start button.
        box.stop();
        StartExample.until(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        StartExample.until(() -> box.isActive() && stop.getVisibility() == View.VISIBLE);
        assertTrue(box.isActive());
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertNotEquals(View.VISIBLE, start.getVisibility());

        stop.performClick();
        // Stop only asks, through a snackbar, and the box keeps running until the answer.
        assertTrue("stop waits for the answer", box.isActive());
        // The first snackbar confirms the stop.
        clickSnackbarAction(activity);
        StartExample.until(() -> !box.isActive() && start.getVisibility() == View.VISIBLE);
        assertFalse(box.isActive());
        assertEquals(View.VISIBLE, start.getVisibility());

        // A second snackbar then offers the flight summary, which shows as a DialogFragment tagged
        // "dialog".
        clickSnackbarAction(activity);
        DialogFragment summary = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull(summary);
        String text = ((TextView) summary.getDialog().findViewById(Resources2.Ids.txtSummary)).getText().toString();
        // The flight lasted less than a minute, so the duration reads 0 min. 23 is the same
        // temperature the General page shows.
        assertTrue(text, text.contains("Flight duration: 0 min"));
        assertTrue(text, text.contains("Receiver 4: 0 fail-safe frames"));
        assertTrue(text, text.contains("Battery 2 consumption:"));
        assertTrue(text, text.contains("Maximum temperature: 23"));
    }

    @Test
    public void startOnASingleBatteryAsksFirst() throws Exception {
        StartStopActivity activity = open();
        box.stop();
        // Start only appears on a stopped box.
        StartExample.until(() -> !box.isActive());
        // the box streams the sticks instead: once they come, no more telemetry does
        AtomicBoolean sticks = new AtomicBoolean();
        box.addListener(new NoOpListener() {
            @Override
            public void handleSensor(PackedStateB state) {
                sticks.set(true);
            }
        });
        box.subscribe((byte) 100, (byte) 0);
        StartExample.until(sticks::get);
        // Zero volts on battery 2 leaves a single battery, which makes Start ask before starting.
        box.right.setVoltage(0);
        activity.findViewById(Resources2.Ids.btnStart).performClick();
        // Start waits for the confirmation, so the box is still stopped here.
        assertFalse(box.isActive());
        clickSnackbarAction(activity);
        // Confirming starts the box and brings up the Stop button.
        assertEquals(View.VISIBLE, activity.findViewById(Resources2.Ids.btnStop).getVisibility());
    }

    @Test
    public void batteriesAndReceiverLampsFollowTelemetry() throws Exception {
        StartStopActivity activity = open();
        View battery1 = activity.getFragmentManager().findFragmentById(Resources2.Ids.fragmentBattery1).getView();
        assertEquals("7.8 V", voltage(activity, Resources2.Ids.fragmentBattery1).getText().toString());
        assertEquals("7.7 V", voltage(activity, Resources2.Ids.fragmentBattery2).getText().toString());
        View gauge = battery1.findViewById(Resources2.Ids.wdgtBattery);
        // An enabled gauge means live values are shown.
        assertTrue(gauge.isEnabled());
        // the simulated box reports receivers 1 and 2 good, 3 and 4 absent
        int lamp1 = ((GradientDrawable) ((ImageView) activity.findViewById(Resources2.Ids.imgReceiver1Status)).getDrawable()).getColor().getDefaultColor();
        int lamp4 = ((GradientDrawable) ((ImageView) activity.findViewById(Resources2.Ids.imgReceiver4Status)).getDrawable()).getColor().getDefaultColor();
        // Lamp colors are compared with UiUtils.colorForCode for each code, not with fixed colors.
        assertEquals(UiUtils.colorForCode((byte) 0), lamp1);
        assertEquals(UiUtils.colorForCode((byte) 4), lamp4);

        // no box any more: the gauges grey out
        service.setUseSimulator(false);
        // Losing the box takes effect asynchronously. Once the gauge is disabled, the voltage text
        // is blank as well.
        StartExample.until(() -> !gauge.isEnabled());
        assertFalse(gauge.isEnabled());
        assertEquals("", voltage(activity, Resources2.Ids.fragmentBattery1).getText().toString());
    }

    @Test
    public void parametersOpenOnlyWithABoxSelected() throws Exception {
        // Without the simulator no box is selected, and the parameters button turns disabled once
        // the screen settles.
        service.setUseSimulator(false);
        StartStopActivity activity = StartExample.open(StartStopActivity.class);
        StartExample.until(() -> !activity.findViewById(Resources2.Ids.btnParameters).isEnabled());
        activity.findViewById(Resources2.Ids.btnParameters).performClick();
        // Nothing may start while no box is selected.
        assertNull(shadowOf(activity).getNextStartedActivity());
        service.setUseSimulator(true);
        // The model name appears once the simulated box is selected again, and from then on the
        // button opens the parameters screen.
        StartExample.until(() -> ((TextView) activity.findViewById(Resources2.Ids.txtModelName)).getText().length() > 0);
        activity.findViewById(Resources2.Ids.btnParameters).performClick();
        assertEquals(DiamondBoxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastsShowToastsIncludingServiceDiscoveryFailure() throws Exception {
        StartStopActivity activity = open();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Both broadcasts carry the device address as an extra, and the INITIALIZED toast echoes
        // it.
        broadcasts.sendBroadcast(new Intent("com.solsaro.BleDevice.GETSERVICE_FAILED")
                .putExtra("com.solsaro.BleDevice.ADDRESS", "00:11:22:33:44:55"));
        // LocalBroadcastManager delivers through the main looper, so the test idles before reading
        // the toast.
        StartExample.idle();
        assertEquals("Service discovery failed", ShadowToast.getTextOfLatestToast());
        broadcasts.sendBroadcast(new Intent("com.solsaro.BleDevice.INITIALIZED")
                .putExtra("com.solsaro.BleDevice.ADDRESS", "00:11:22:33:44:55"));
        StartExample.idle();
        assertEquals("00:11:22:33:44:55 is ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewDialogUntilDontShowAgain() throws Exception {
        // Clearing the preferences drops the DontShowAgainDemo flag written in @Before, so the
        // preview shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // screen returns the controller, which lets the test drive lifecycle steps by hand.
        ActivityController<StartStopActivity> controller = StartExample.screen(StartStopActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(Resources2.Ids.cbDontShowAgain)).setChecked(true);
        dialog.dismiss();
        // After pause and resume, the latest dialog is still the same one, so no new preview
        // appeared once the box was checked.
        controller.pause().resume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitShowsInDebuggableBuildsOnly() {
        // The first open runs with the application's flags as they stand, and the exit button is
        // expected to be visible.
        StartStopActivity debuggable = StartExample.open(StartStopActivity.class);
        assertEquals(View.VISIBLE, debuggable.findViewById(Resources2.Ids.btnStopApp).getVisibility());
        // Clearing FLAG_DEBUGGABLE on the shared ApplicationInfo affects activities opened
        // afterwards, so the second one hides the exit button.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        StartStopActivity release = StartExample.open(StartStopActivity.class);
        assertEquals(View.GONE, release.findViewById(Resources2.Ids.btnStopApp).getVisibility());
    }

    @Test
    public void aScreenGetsEachKindOfRecordThatArrivesAtOnce() {
        List<String> got = new ArrayList<>();
        // The dispatcher wraps a listener and hands calls to the main looper's handler. Nothing
        // reaches the listener until the looper runs.
        MainThreadDispatcher screen = new MainThreadDispatcher(new Handler(Looper.getMainLooper()), new NoOpListener() {
            @Override
            public void handleRoughChannelsValues(ByteArrayRecordB record) {
                got.add("error");
            }

            @Override
            public void handleSensor(PackedStateB state) {
                got.add("sensor");
            }
        });
        screen.handleRoughChannelsValues(new ByteArrayRecordB());
        screen.handleSensor(new PackedStateB());
        // Two sensor records arrive before the looper runs, yet the expected list holds one. Each
        // kind that arrives together reaches the screen once, with kinds in arrival order.
        screen.handleSensor(new PackedStateB());
        StartExample.idle();
        assertEquals(Arrays.asList("error", "sensor"), got);
    }

    @Test
    public void screenIsCreatedOnce() {
        // A one-element array lets the anonymous callback increment the count.
        final int[] created = {0};
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created[0]++; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        StartExample.open(StartStopActivity.class);
        // Exactly one onActivityCreated means that opening does not recreate the screen.
        assertEquals(1, created[0]);
    }
}
