/*
 * Runs the app's BLE link against PowerBox objects under Robolectric's Bluetooth shadows. Each
 * test registers a box in the preferences, starts the service through StartExample and brings the
 * box in range, so the service connects, unlocks with the password and reads the model. waitReady
 * is the gate each test passes before it uses the DiamondBox model, and StartExample.end destroys
 * the service after every test. Tests then drive commands through the model or the parameter
 * screens and check what the box recorded in its commands and packets.
 */
package com.solsaro.lib403.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.StartExample;
import com.solsaro.lib403.diamondBox.DiamondBoxActivity;
import com.solsaro.lib403.diamondBox.DiamondBoxBleDevice;
import com.solsaro.lib403.diamondBox.ParametersScreen;
import com.solsaro.lib403.diamondBox.StartStopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.PowerBox;

/** The BLE link against the stand-in box, under Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    /**
     * The first registered box's address, which ScanAndManageTest reuses as the box already known.
     */
    static final String ADDRESS = "00:11:22:33:44:55";

    /** The box as the app registered it: in the preferences that the scan screen fills. */
    static void register(int index, String address, String password) {
        // NbDevices becomes index + 1, so registering index 0 and then 1 leaves a count of 2.
        // commit writes at once, before the service that reads these values starts.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        prefs.edit().putInt("NbDevices", index + 1).putString("DeviceAddress" + index, address)
                .putString("DeviceBleName" + index, "PowerBox").putString("Password" + index, password)
                .putBoolean("DontShowAgainDemo", true).commit();
    }

    public static DiamondBox waitReady(BleService service, String address) throws InterruptedException {
        // until returns quietly on timeout, so the assertion that follows carries the device
        // status as its message, showing where the link stopped.
        StartExample.until(() -> service.getDevice(address).isReady());
        assertTrue(service.getDevice(address).getStatus(), service.getDevice(address).isReady());
        // The BleDevice for a box is cast to DiamondBoxBleDevice, whose getDevice gives the model.
        return ((DiamondBoxBleDevice) service.getDevice(address)).getDevice();
    }

    /** The app starts with the box registered under this password, and the box comes in range. */
    public static BleService startWith(PowerBox box, String address, String password) {
        // The box is registered before the service starts and comes in range after it.
        register(0, address, password);
        BleService service = StartExample.startService();
        box.comeInRange(-60);
        return service;
    }

    @Before
    public void bluetoothOn() {
        // Every test needs the default adapter switched on before the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void endWhatItStarted() {
        StartExample.end();
    }

    @Test
    public void connectUnlockInitializeAndRestoreOnTheNextStart() throws Exception {
        PowerBox box = new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330");
        BleService service = startWith(box, ADDRESS, "4321");
        DiamondBox model = waitReady(service, ADDRESS);
        assertEquals("Extra 330", model.getModelName());
        assertEquals("Extra 330", service.getDevice(ADDRESS).getDisplayName());
        assertEquals(2, model.header.major);
        // Every packet in the box's packets list must be 20 bytes long.
        for (byte[] packet : box.packets) {
            assertEquals(20, packet.length);
        }

        // saved when it became ready, and restored by the next start
        StartExample.until(() -> "Extra 330".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("DeviceBleName0", "")));
        // A second service is started and must get the name and the password back from the
        // preferences.
        BleService next = StartExample.startService();
        assertEquals("Extra 330", next.getDevice(ADDRESS).getDisplayName());
        assertEquals("4321", next.getDevice(ADDRESS).getPassword());
    }

    @Test
    public void commandsAndRepliesGoThroughTheLinkIntoTheModel() throws Exception {
        BleService service = startWith(new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330"), ADDRESS, "4321");
        DiamondBox model = waitReady(service, ADDRESS);

        // The edits are fail-safe on channel 4, point 2 of segment 0 on slot 3 set to 999, and the
        // model name. After save and reset, refreshAll must bring every one of them back from the
        // box.
        assertTrue(model.setFailSafe((byte) 4, true));
        model.slots[3].getInputChannel();
        model.slots[3].setPoint((byte) 0, (byte) 2, (short) 999);
        model.setModelName("Yak 54");
        assertTrue(model.save(p -> { }));
        model.reset();
        assertTrue(model.refreshAll());
        assertEquals("Yak 54", model.getModelName());
        assertTrue(model.channels[4].isFailSafe());
        assertEquals(999, model.slots[3].getSegmentValues((byte) 0)[2]);
    }

    @Test
    public void whenTheBoxIsGoneAnEditFailsOnScreen() throws Exception {
        PowerBox box = new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330");
        BleService service = startWith(box, ADDRESS, "4321");
        DiamondBoxActivity activity = ParametersScreen.open(service, waitReady(service, ADDRESS));
        ParametersScreen.page(activity, Resources2.Strings.Telemetry);
        // After goAway the box no longer answers, so the next edit on the page must end in the
        // "Command failed" toast.
        box.goAway();
        RadioButton lowest = (RadioButton) activity.findViewById(Resources2.Ids.rbLowest);
        lowest.performClick();
        assertEquals("Command failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resettingABatteryPutsItsTelemetryBackAfterTheReset() throws Exception {
        PowerBox box = new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330");
        BleService service = startWith(box, ADDRESS, "4321");
        DiamondBoxActivity activity = ParametersScreen.open(service, waitReady(service, ADDRESS));
        ParametersScreen.page(activity, Resources2.Strings.Batteries);
        int[] buttons = {Resources2.Ids.btnResetRemainingBatt1, Resources2.Ids.btnResetRemainingBatt2};
        for (int battery = 0; battery < 2; battery++) {
            // Counting from the current size leaves out the commands sent before the click.
            int from = box.commands.size();
            String reset = "21 " + battery;
            activity.findViewById(buttons[battery]).performClick();
            // Commands are recorded as text, such as "21 0" for resetting battery 0. The wait is
            // for that command and a "6 101", and the reset must come before the last "6 101": ["6
            // 101", "21 0", "6 101"] passes, while ["6 101", "21 0"] fails.
            StartExample.until(() -> sentSince(box, from).contains(reset) && sentSince(box, from).contains("6 101"));
            List<String> sent = sentSince(box, from);
            assertTrue(sent.toString(), sent.indexOf(reset) >= 0 && sent.indexOf(reset) < sent.lastIndexOf("6 101"));
        }
    }

    private static List<String> sentSince(PowerBox box, int from) {
        // Copies the list before taking the tail, so the returned list does not change when the
        // box records more commands.
        List<String> all = new ArrayList<>(box.commands);
        return all.subList(from, all.size());
    }

    @Test
    public void aDescriptorWriteTheStackRefusesLetsTheNextOneThrough() throws Exception {
        BleService service = startWith(new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330"), ADDRESS, "4321");
        waitReady(service, ADDRESS);
        BleDevice device = service.getDevice(ADDRESS);
        // a descriptor on no service of the box's: the stack refuses to write it
        assertFalse(device.writeDescriptorSync(new BluetoothGattDescriptor(UUID.randomUUID(), 0)));
        BluetoothGattDescriptor config = device.gatt.getService(PowerBox.SERVICE).getCharacteristic(PowerBox.SERIAL_OUT)
                .getDescriptors().get(0);
        // Writing the real descriptor, the first one on SERIAL_OUT, must succeed right after the
        // refused write, and the link must stay connected.
        assertTrue(device.writeDescriptorSync(config));
        assertTrue(device.isConnected());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        BleService service = startWith(new PowerBox(ADDRESS, "PowerBox", "4321", "Extra 330"), ADDRESS, "0000");
        // The status for a wrong password includes the -60 given to comeInRange.
        StartExample.until(() -> "Wrong password(-60)".equals(service.getDevice(ADDRESS).getStatus()));
        assertFalse(service.getDevice(ADDRESS).isReady());
        assertEquals("Wrong password(-60)", service.getDevice(ADDRESS).getStatus());
    }

    @Test
    public void mainScreenFollowsTheClosestReadyBoxAndItsTelemetryUntilItLeaves() throws Exception {
        PowerBox far = new PowerBox(ADDRESS, "PowerBox", "1111", "Far away");
        PowerBox near = new PowerBox("66:77:88:99:AA:BB", "PowerBox", "2222", "Close by");
        register(0, ADDRESS, "1111");
        register(1, "66:77:88:99:AA:BB", "2222");
        BleService service = StartExample.startService();
        // The simulator is turned off so that only the two PowerBox devices compete for the main
        // screen.
        service.setUseSimulator(false);
        // near comes in at -40, stronger than far's -80, so it counts as the closest and its name
        // is the one expected on screen.
        far.comeInRange(-80);
        near.comeInRange(-40);
        waitReady(service, ADDRESS);
        waitReady(service, "66:77:88:99:AA:BB");
        StartStopActivity screen = StartExample.open(StartStopActivity.class);
        TextView name = (TextView) screen.findViewById(Resources2.Ids.txtModelName);
        StartExample.until(() -> name.getText().length() > 0);
        assertEquals("Close by", name.getText().toString());
        // The telemetry checked is that of the second battery fragment.
        View battery = screen.getFragmentManager().findFragmentById(Resources2.Ids.fragmentBattery2).getView();
        TextView voltage = (TextView) battery.findViewById(Resources2.Ids.txtVoltage);
        StartExample.until(() -> voltage.getText().toString().equals("7.6 V"));
        assertEquals("7.6 V", voltage.getText().toString());

        // when it leaves, the next closest ready box is followed; when none is left, none is
        near.goAway();
        StartExample.until(() -> name.getText().toString().equals("Far away"));
        assertEquals("Far away", name.getText().toString());
        far.goAway();
        // With no ready box left, the model name goes empty.
        StartExample.until(() -> name.getText().length() == 0);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void inputBufferKeepsEveryByteWhenTheReaderIsFull() {
        // A 5-byte arrival must be handed out over two reads: 3 bytes fill the reader, the other 2
        // land at its start on the next read, and none is lost.
        BleInputBuffer buffer = new BleInputBuffer();
        buffer.enqueue(new byte[]{1, 2, 3, 4, 5});
        byte[] read = new byte[3];
        assertEquals(3, buffer.read(read));
        assertArrayEquals(new byte[]{1, 2, 3}, read);
        assertEquals(2, buffer.read(read));
        assertEquals(4, read[0]);
        assertEquals(5, read[1]);
    }
}
