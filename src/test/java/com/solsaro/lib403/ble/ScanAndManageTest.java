/*
 * Drives the scan screen and the manage screen against a running service that already knows
 * BleLinkTest.ADDRESS. Before each test, BLE is present and switched on and the service is
 * started, so DeviceScanActivity can bind and register an LE scan. PowerBox advertisements reach
 * the scan list once the main looper is drained. Adding a box goes through the list row, the
 * password dialog tagged "init" and the box coming in range, which lets the service try the
 * password. The manage test also works the log folder through Logger and AppDirs.
 */
package com.solsaro.lib403.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.lib403.AppDirs;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.Utf8LogWriter;
import com.solsaro.lib403.diamondBox.ManageDevicesActivity;
import com.solsaro.lib403.password.PasswordDialogFragment;
import com.solsaro.util.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PowerBox;

/** Managing the registered boxes, and scanning for a new one and adding it with its password. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndManageTest {
    /**
     * The address of the box that is not registered yet and gets added.
     */
    private static final String NEW = "66:77:88:99:AA:BB";
    private BleService service;

    @Before
    public void start() {
        // a phone with Bluetooth LE, switched on
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth must be on, and the first box registered, before the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleLinkTest.register(0, BleLinkTest.ADDRESS, "4321");
        service = StartExample.startService();
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    /** The scan screen, once it has the service and scans. */
    private DeviceScanActivity scan() throws InterruptedException {
        DeviceScanActivity activity = StartExample.open(DeviceScanActivity.class);
        // The screen starts scanning only once it has the service; a non-empty list of LE scan
        // callbacks on the adapter shadow shows that the scan has begun.
        StartExample.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        return activity;
    }

    /** A box not registered yet, with the password 2222, found by the scan. */
    private static PowerBox newBoxInTheList() {
        PowerBox box = new PowerBox(NEW, "PowerBox", "2222", "New one");
        box.advertise(-50);
        // The advertisement reaches the list through the main looper, so the looper is drained
        // here.
        StartExample.idle();
        return box;
    }

    private PasswordDialogFragment enterPassword(DeviceScanActivity activity, String password) throws InterruptedException {
        ListView list = activity.getListView();
        // Row 0 is built through the adapter and clicked as the first entry. The dialog is added
        // by a fragment transaction, which executePendingTransactions runs at once so the dialog
        // can be found by its tag.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.getFragmentManager().executePendingTransactions();
        PasswordDialogFragment dialog = (PasswordDialogFragment) activity.getFragmentManager().findFragmentByTag("init");
        ((EditText) dialog.getView().findViewById(Resources2.Ids.edPassword)).setText(password);
        // OK starts the attempt, and the dialog then waits for the box.
        dialog.getView().findViewById(Resources2.Ids.btnOK).performClick();
        return dialog;
    }

    @Test
    public void scanListsOnlyUnregisteredBoxes() throws Exception {
        DeviceScanActivity activity = scan();
        // Before any advertisement, the list shows its empty view with this prompt.
        TextView empty = (TextView) activity.getListView().getEmptyView();
        assertEquals("Select the device to add", empty.getText().toString());
        // Both boxes advertise, but only NEW, which is not registered, makes a row.
        new PowerBox(BleLinkTest.ADDRESS, "PowerBox", "4321", "Known").advertise(-50);
        new PowerBox(NEW, "PowerBox", "2222", "New one").advertise(-50);
        StartExample.idle();
        ListView list = activity.getListView();
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(NEW, ((TextView) row.findViewById(Resources2.Ids.txtAddress)).getText().toString());
        assertEquals("PowerBox", ((TextView) row.findViewById(Resources2.Ids.txtName)).getText().toString());
    }

    @Test
    public void aPausedScanStartsItsListAgainOnResume() throws Exception {
        ActivityController<DeviceScanActivity> scan = StartExample.screen(DeviceScanActivity.class);
        StartExample.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        newBoxInTheList();
        ListView list = scan.get().getListView();
        // getChildCount counts the rows laid out on screen, so this waits until the row is
        // actually shown.
        StartExample.until(() -> list.getChildCount() == 1);
        // the Bluetooth prompt or the screen going off pauses it: the list it had is gone
        scan.pause().resume();
        // Both the adapter's count and the laid-out rows must drop to zero.
        StartExample.until(() -> list.getCount() == 0);
        assertEquals(0, list.getCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theRightPasswordAddsTheBoxAndClosesTheScreen() throws Exception {
        DeviceScanActivity activity = scan();
        PowerBox box = newBoxInTheList();
        PasswordDialogFragment dialog = enterPassword(activity, "2222");
        // Right after OK the waiting layout shows, before the box is even in range.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(Resources2.Ids.lytWaiting).getVisibility());
        box.comeInRange(-50);
        BleLinkTest.waitReady(service, NEW);
        // The screen closes itself once the box is ready.
        StartExample.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The new box may land in either slot. Slot 1 is joined with slot 0 minus the known
        // address: slot 0 = ADDRESS with slot 1 = NEW gives NEW + "", and slot 0 = NEW with slot 1
        // empty gives "" + NEW.
        assertEquals(NEW, prefs.getString("DeviceAddress1", "") + prefs.getString("DeviceAddress0", "").replace(BleLinkTest.ADDRESS, ""));
    }

    @Test
    public void aRefusedPasswordAsksAgainAndCancelDropsTheBox() throws Exception {
        DeviceScanActivity activity = scan();
        PowerBox box = newBoxInTheList();
        PasswordDialogFragment dialog = enterPassword(activity, "9999");
        box.comeInRange(-50);
        // A refused password brings the password layout back; the box is not added to the service
        // and the screen stays open.
        StartExample.until(() -> dialog.getView().findViewById(Resources2.Ids.lytPassword).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(Resources2.Ids.lytPassword).getVisibility());
        assertNull(service.getDevice(NEW));
        assertFalse(activity.isFinishing());

        // OK again makes a new attempt, which puts the device back in the service, and cancelling
        // from the progress view removes it.
        dialog.getView().findViewById(Resources2.Ids.btnOK).performClick();
        assertTrue(service.getDevice(NEW) != null);
        dialog.getView().findViewById(Resources2.Ids.btnCancelProgress).performClick();
        assertNull(service.getDevice(NEW));
    }

    @Test
    public void withoutBluetoothLeTheScanSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Only created, since the screen gives up during create; it is destroyed here by hand
        // because it was not opened through StartExample.
        ActivityController<DeviceScanActivity> scan = Robolectric.buildActivity(DeviceScanActivity.class).create();
        assertEquals("Bluetooth LE is not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.get().isFinishing());
        scan.destroy();
    }

    @Test
    public void manageListsDeletesAddsAndSwitches() throws Exception {
        ManageDevicesActivity activity = StartExample.open(ManageDevicesActivity.class);
        ListView list = (ListView) activity.findViewById(Resources2.Ids.lvDevices);
        // The list fills once the screen has the service, so the test waits for a row.
        StartExample.until(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Child 0 of the row holds the text with the address, and child 1 is clicked below to
        // delete it.
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().contains(BleLinkTest.ADDRESS));
        assertEquals("1.0", ((TextView) activity.findViewById(Resources2.Ids.txtVersion)).getText().toString());

        // Deleting the only row empties both the list and the service's devices.
        row.getChildAt(1).performClick();
        assertEquals(0, list.getCount());
        assertTrue(service.getDevices().isEmpty());

        ((CheckBox) activity.findViewById(Resources2.Ids.cbSimulate)).setChecked(false);
        // Unchecking the simulate box turns the service's simulator off at once.
        assertFalse(service.isUseSimulator());
        // logging has never run: no folder yet, and nothing to delete
        assertFalse(AppDirs.logsDir.exists());
        // With no logs folder, delete must simply do nothing.
        activity.onDeleteLogFilesClick(null);
        ((CheckBox) activity.findViewById(Resources2.Ids.cbActivateLogging)).setChecked(true);
        assertTrue(Logger.isEnabled());
        Logger.log("to the file");
        // close ends the file, so exactly one file is then found in the folder.
        Logger.close();
        assertEquals(1, AppDirs.logsDir.listFiles().length);
        activity.onDeleteLogFilesClick(null);
        assertEquals(0, AppDirs.logsDir.listFiles().length);
        // where no log file can be made, logging goes on without one
        Logger.configure(new File(File.createTempFile("blocked", ""), "logs"), new Utf8LogWriter());
        Logger.log("nowhere to go");
        Logger.configure(AppDirs.logsDir, new Utf8LogWriter());
        ((CheckBox) activity.findViewById(Resources2.Ids.cbActivateLogging)).setChecked(false);
        assertFalse(Logger.isEnabled());

        activity.onAddClick(null);
        // Add must start DeviceScanActivity.
        assertEquals(DeviceScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
