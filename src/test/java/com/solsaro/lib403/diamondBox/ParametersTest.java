/*
 * Exercises the parameters screen under Robolectric against the service's simulated box. @Before
 * starts the service and opens the screen on its first page, and @After ends what StartExample
 * started. Each test switches pages through ParametersScreen.page, acts on widgets and then reads
 * the box back. Much of the box reacts asynchronously, so tests wait with StartExample.until or
 * idle before asserting, and toast text is the usual proof that an action finished. Backup and
 * restore go through a permission request that the test grants by hand.
 */
package com.solsaro.lib403.diamondBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsaro.device.DiamondBox;
import com.solsaro.device.ModelSerializer;
import com.solsaro.lib403.AppDirs;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.ble.BleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The parameters screen on the simulated box that the main screen selected. */
@RunWith(RobolectricTestRunner.class)
public class ParametersTest {
    private BleService service;
    private DiamondBox box;
    private DiamondBoxActivity activity;

    @Before
    public void openOnTheSelectedBox() throws Exception {
        service = StartExample.startService();
        box = service.getSimulatedBox();
        activity = ParametersScreen.open(service);
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    /**
     * This is a shortcut bound to this test's activity.
     */
    private Fragment page(int title) throws InterruptedException {
        return ParametersScreen.page(activity, title);
    }

    private void grantLastPermissionRequest() throws InterruptedException {
        // Robolectric records the permission request as an activity started for result. The reply
        // copies the requested names and holds a single PERMISSION_GRANTED entry, which matches a
        // request for one permission.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        // This lets the activity handle the result before the test clicks on.
        StartExample.idle();
    }

    @Test
    public void menuOpensEachPageAndStatusGoesBack() throws Exception {
        // Right after opening, the page in lyt2 is the output configuration.
        assertTrue(activity.getFragmentManager().findFragmentById(Resources2.Ids.lyt2) instanceof OutputConfigFragment);
        assertTrue(page(Resources2.Strings.Batteries) instanceof BatteryFragment);
        assertTrue(page(Resources2.Strings.Channels_description) instanceof ChannelDescriptionFragment);
        assertTrue(page(Resources2.Strings.Outputs_configuration) instanceof OutputsConfigurationFragment);
        assertTrue(page(Resources2.Strings.Servos_matching) instanceof ServoMatchingFragment);
        assertTrue(page(Resources2.Strings.Sequencers) instanceof SequencerFragment);
        assertTrue(page(Resources2.Strings.Telemetry) instanceof TelemetryFragment);
        // For Peripherals and Helpers only the presence of a view is checked, not the fragment
        // class.
        assertNotNull(page(Resources2.Strings.Peripherals).getView());
        assertNotNull(page(Resources2.Strings.Helpers).getView());
        assertTrue(page(Resources2.Strings.Tools) instanceof ToolsFragment);
        // Status closes the screen, and page detects that through isFinishing instead of a new
        // fragment.
        page(Resources2.Strings.Status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageAskedForWithNoBoxShowsNothing() throws Exception {
        // With no selected device the activity finishes on its own. page then returns at once
        // because isFinishing is already true, and lyt2 must stay empty.
        service.setSelectedDevice(null);
        DiamondBoxActivity none = StartExample.open(DiamondBoxActivity.class);
        StartExample.until(none::isFinishing);
        ParametersScreen.page(none, Resources2.Strings.Batteries);
        StartExample.idle();
        assertNull(none.getFragmentManager().findFragmentById(Resources2.Ids.lyt2));
    }

    @Test
    public void saveWritesToTheBoxAndTells() throws Exception {
        // Save works straight from the first page, without switching pages.
        activity.findViewById(Resources2.Ids.btnSave).performClick();
        StartExample.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Parameters saved in the box", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generalPageEditsTheBox() throws Exception {
        ((EditText) activity.findViewById(Resources2.Ids.edModelName)).setText("Glider");
        // Text changes reach the box right away, with no save step.
        assertEquals("Glider", box.getModelName());
        ((EditText) activity.findViewById(Resources2.Ids.edPassword)).setText("1234");
        // The password field writes the box's name, as this assertion pins.
        assertEquals("1234", box.getName());
        assertEquals("", box.getAlias());
        ((Spinner) activity.findViewById(Resources2.Ids.spnProtocol)).setSelection(1);
        // The spinner reports its selection through the looper, so the test idles before reading
        // the box.
        StartExample.idle();
        assertEquals(8, box.getHighBits());
        activity.findViewById(Resources2.Ids.rb74v).performClick();
        assertTrue(box.isFlagBitSet());
        EditText temperature = (EditText) activity.findViewById(Resources2.Ids.edTemperature);
        temperature.setText("65");
        assertEquals(65, box.getTemperatureAlert());
        temperature.setText("300");
        // 300 is above the accepted 0 to 127, so a toast rejects it and the box keeps the earlier
        // 65.
        assertEquals("Enter a value from 0 to 127", ShadowToast.getTextOfLatestToast());
        assertEquals(65, box.getTemperatureAlert());
        // The temperature, self-test and version labels fill from telemetry, so the test waits for
        // the first text.
        StartExample.until(() -> ((TextView) activity.findViewById(Resources2.Ids.tvTemperature)).getText().length() > 0);
        assertEquals("23 °C", ((TextView) activity.findViewById(Resources2.Ids.tvTemperature)).getText().toString());
        assertEquals("Self-test passed", ((TextView) activity.findViewById(Resources2.Ids.tvAutoTest)).getText().toString());
        assertEquals("Firmware version 1.1", ((TextView) activity.findViewById(Resources2.Ids.tvVersion)).getText().toString());
    }

    @Test
    public void batteriesPageShowsLiveValuesResetsAndSetsConstants() throws Exception {
        page(Resources2.Strings.Batteries);
        // Voltages come from live telemetry, so the test waits until battery 1's label is filled.
        StartExample.until(() -> ((TextView) activity.findViewById(Resources2.Ids.txtVoltage1)).getText().length() > 0);
        assertEquals("7.8 V", ((TextView) activity.findViewById(Resources2.Ids.txtVoltage1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(Resources2.Ids.txtRemaining1)).getText().toString().endsWith("mAh"));
        assertEquals("10000", ((EditText) activity.findViewById(Resources2.Ids.edCapacityBatt1)).getText().toString());

        activity.findViewById(Resources2.Ids.btnResetRemainingBatt1).performClick();
        // The reset is asynchronous. With 10000 mAh shown as capacity, a value above 9000 shows
        // that the remaining capacity went back toward full.
        StartExample.until(() -> box.left.getRemainingCapacity() > 9000);
        assertTrue(box.left.getRemainingCapacity() > 9000);

        ((EditText) activity.findViewById(Resources2.Ids.edCapacityBatt1)).setText("4000");
        ((EditText) activity.findViewById(Resources2.Ids.edRemainingCapacityAlertBatt)).setText("800");
        ((EditText) activity.findViewById(Resources2.Ids.edVoltageAlert)).setText("7.1");
        activity.findViewById(Resources2.Ids.btnSetBatteriesConstants).performClick();
        // The constants set from the page are read back from box.right.
        assertEquals(4000, box.right.getCapacity());
        assertEquals(800, box.right.getRemainingCapacityAlert());
        assertEquals(7.1, box.right.getVoltageAlert(), 0.01);
        // Reopening the page rereads the fields from the box, which proves that 7.1 was stored and
        // not just kept in the view.
        page(Resources2.Strings.Batteries);
        assertEquals("7.1", ((EditText) activity.findViewById(Resources2.Ids.edVoltageAlert)).getText().toString());
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        new ModelSerializer(box).save(backup);
        // The serializer stores the alert in hundredths: 7.1 × 100 = 710.
        assertTrue(backup.toString().contains("voltageAlertx100=\"710\""));

        activity.findViewById(Resources2.Ids.rbAutoResetCapacity).performClick();
        assertEquals(2, box.getLowBits());
    }

    @Test
    public void telemetryPageChoosesLowestOrBattery1() throws Exception {
        page(Resources2.Strings.Telemetry);
        activity.findViewById(Resources2.Ids.rbLowest).performClick();
        // The two radios turn the same extended flag on and off.
        assertTrue(box.isExtended());
        activity.findViewById(Resources2.Ids.rbBattery1).performClick();
        assertFalse(box.isExtended());
    }

    @Test
    public void toolsBackUpRestoreThenOfferToSave() throws Exception {
        page(Resources2.Strings.Tools);
        box.getModelName();
        // The ampersand checks that the name survives the XML backup and restore unchanged.
        box.setModelName("Tom & Jerry");
        activity.findViewById(Resources2.Ids.btnBackup).performClick();
        // Backup asks for a permission first, and nothing is written until it is granted.
        grantLastPermissionRequest();
        StartExample.until(() -> "Backup done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Backup done", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppDirs.modelsDir, "model.xml").exists());

        // Changing the name after the backup lets the restore prove that it brought the old name
        // back.
        box.setModelName("Changed");
        activity.findViewById(Resources2.Ids.btnRestore).performClick();
        grantLastPermissionRequest();
        // the simulated box takes 20 ms for each curve point
        StartExample.until(() -> "Restore done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Restore done", ShadowToast.getTextOfLatestToast());
        assertEquals("Tom & Jerry", box.getModelName());
        // After a restore, a snackbar offers to save. Its action is found by the design library's
        // id on the decor view.
        View save = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        save.performClick();
        StartExample.until(() -> "Parameters saved in the box".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Parameters saved in the box", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsBindSpektrumAndLearnFailSafe() throws Exception {
        // the General page's telemetry shows the box running; the Tools page stops that stream
        StartExample.until(box::isActive);
        page(Resources2.Strings.Tools);
        activity.findViewById(Resources2.Ids.btnBindSpektrum).performClick();
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The bind dialog lists four entries. Index 2 is clicked, and only the resulting toast is
        // checked.
        assertEquals(4, modes.getListView().getCount());
        shadowOf(modes).clickOnItem(2);
        assertEquals("Binding…", ShadowToast.getTextOfLatestToast());

        // Tools stopped the stream, so the box is restarted and the test waits until it is active
        // before learning the fail-safe positions.
        box.start();
        StartExample.until(box::isActive);
        activity.findViewById(Resources2.Ids.btnLearnFailSafe).performClick();
        StartExample.until(() -> "Fail-safe positions learned".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Fail-safe positions learned", ShadowToast.getTextOfLatestToast());
    }
}
