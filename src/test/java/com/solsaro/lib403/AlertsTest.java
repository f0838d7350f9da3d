/*
 * Checks the notifications BleService posts for box flags, its foreground notification, and the
 * logcat dump, under Robolectric. Most tests connect a PowerBox through BleLinkTest, set its flag
 * word, and look notifications up by title, which is the model name followed by the alert kind.
 * Actions and delete intents are fired by hand, and the commands the box received are then polled.
 * StartExample.until waits for asynchronous results, and each test ends with StartExample.end.
 */
package com.solsaro.lib403;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.ble.BleLinkTest;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.diamondBox.DiamondBoxActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.PowerBox;

/** The alert notifications, the service's own notification, and the logcat dump. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private BleService service;
    private PowerBox box;
    private DiamondBox model;

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the first posted notification whose title matches exactly, or null, so a renamed
     * box's alert is found only under its new title.
     */
    private Notification alert(String title) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    private void connectTheBox() throws InterruptedException {
        // Turned on before startWith, so the service finds Bluetooth enabled when it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        box = new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330");
        service = BleLinkTest.startWith(box, ADDRESS, "4321");
        // Keeps the DiamondBox the service made for this address, used to check battery values.
        model = BleLinkTest.waitReady(service, ADDRESS);
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    @Test
    public void simulatedBoxRaisesLowCapacityAsItsBatteryDrains() throws Exception {
        service = StartExample.startService();
        DiamondBox simulated = service.getSimulatedBox();
        simulated.left.getRemainingCapacityAlert();
        // Same setup as the DiamondBoxTest telemetry case: a 6000 alert on a 10000 capacity, which
        // the draining simulated battery falls under.
        simulated.setBatteryParams((byte) 0, (short) 10000, (short) 6000, 7.4);
        simulated.subscribe((byte) 101, (byte) 0);
        StartExample.until(() -> alert("Demo model: Battery alert") != null);
        assertEquals("Battery 1: low remaining capacity",
                alert("Demo model: Battery alert").extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void flagsPostAndClearAlertsAndDismissingTellsTheBox() throws Exception {
        connectTheBox();
        // 4096 is the critical flag and 8192 the temperature flag, as the dismiss commands below
        // show; 32768 raises the receiver alert.
        box.setFlags(4096 | 8192 | 32768);
        assertNotNull(alert("Extra 330: Critical alert"));
        assertNotNull(alert("Extra 330: Temperature alert"));
        assertEquals("Receiver 2 disconnected while flying",
                alert("Extra 330: Receiver alert").extras.getString(Notification.EXTRA_TEXT));

        // Sending the delete intents acts as the user swiping the alerts away.
        alert("Extra 330: Critical alert").deleteIntent.send();
        alert("Extra 330: Temperature alert").deleteIntent.send();
        StartExample.until(() -> box.commands.contains("26 4096") && box.commands.contains("25 8192"));
        assertTrue(box.commands.toString(), box.commands.contains("26 4096"));
        assertTrue(box.commands.toString(), box.commands.contains("25 8192"));

        // Dropping 4096 from the flag word removes its alert, while 8192 keeps its own.
        box.setFlags(8192);
        assertNull(alert("Extra 330: Critical alert"));
        assertNotNull(alert("Extra 330: Temperature alert"));
    }

    @Test
    public void newBatteryAlertResetsThatBatteryFromItsAction() throws Exception {
        connectTheBox();
        box.setFlags(64);
        Notification inserted = alert("Extra 330: New battery");
        assertEquals("You have inserted a new battery 2", inserted.extras.getString(Notification.EXTRA_TEXT));
        // The first action's saved intent is fed straight to onStartCommand, as the system would
        // on a tap.
        Intent action = shadowOf(inserted.actions[0].actionIntent).getSavedIntent();
        service.onStartCommand(action, 0, 3);
        // Waits for command "21 1" at the box and for the right battery's remaining capacity to
        // equal its capacity.
        StartExample.until(() -> box.commands.contains("21 1") && model.right.getCapacity() == model.right.getRemainingCapacity());
        assertTrue(box.commands.toString(), box.commands.contains("21 1"));
        assertEquals(model.right.getCapacity(), model.right.getRemainingCapacity());
    }

    @Test
    public void aRenamedBoxRepostsItsShownAlert() throws Exception {
        connectTheBox();
        box.setFlags(262144);
        assertNotNull(alert("Extra 330: Quartz failure detected"));
        model.setModelName("Yak 54");
        StartExample.until(() -> alert("Yak 54: Quartz failure detected") != null);
        assertNotNull(alert("Yak 54: Quartz failure detected"));
    }

    @Test
    public void serviceNotificationListsTheBoxesAndOpensTheTargetScreen() throws Exception {
        connectTheBox();
        // refreshes are throttled; turning the screen on forces one
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // the service's own notification, found by the id it runs in the foreground under
        int id = shadowOf(service).getLastForegroundNotificationId();
        // Polls until the refreshed text appears, since the update happens asynchronously.
        StartExample.until(() -> "Extra 330: Ready(-60)".equals(
                shadowOf(notifications()).getNotification(id).extras.getString(Notification.EXTRA_TEXT)));
        Notification foreground = shadowOf(notifications()).getNotification(id);
        assertEquals("Extra 330: Ready(-60)", foreground.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens DiamondBoxActivity, checked through the component of its
        // saved intent.
        assertEquals(DiamondBoxActivity.class.getName(),
                shadowOf(foreground.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logcatDumpFailsQuietlyWhereThereIsNoLogcat() {
        // The directory must exist; the dump must then still leave exactly one file ending in
        // -Logcat.txt even with no logcat to read.
        AppDirs.logsDir.mkdirs();
        LogcatDumper.dumpLogcat();
        assertEquals(1, AppDirs.logsDir.listFiles((dir, name) -> name.endsWith("-Logcat.txt")).length);
    }
}
