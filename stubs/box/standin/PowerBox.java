// Stand-in for the power box itself (a device that can't be had here): it plays the box over
// Robolectric's Bluetooth shadows. It answers each frame the app writes on the serial-in
// characteristic with a reply of the same type and counter, keeps what the app writes for later
// reads, refuses a wrong password, pushes telemetry while it is subscribed and the link is up, and
// sets its alert flags characteristic.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.solsaro.util.Crc8;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class PowerBox {
    public static final UUID SERVICE = UUID.fromString("52821a40-e477-11e2-82d0-0002a5d5c51b");
    public static final UUID FLAGS = UUID.fromString("5d20c480-e48b-11e2-840b-0002a5d5c51b");
    public static final UUID SERIAL_OUT = UUID.fromString("6d20c480-e48b-11e2-840b-0002a5d5c51b");
    public static final UUID SERIAL_IN = UUID.fromString("7d20c480-e48b-11e2-840b-0002a5d5c51b");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private final String password;
    /** Every 20-byte packet the app wrote, in order. */
    public final List<byte[]> packets = new ArrayList<>();
    /** Every command the app sent, in order: its type, then its first int or else its first byte. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final List<BluetoothGatt> attached = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic serialOut;
    private BluetoothGattCharacteristic flags;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Timer telemetry;

    // what the app writes, kept for its reads
    private final byte[] strings = new byte[24 * 32];
    private short generalFlags;
    private byte temperatureAlert = 70;
    private final byte[] inputParams = new byte[18];
    private final short[][] inputs = new short[18][3];
    private final byte[][] outputs = new byte[16][5];
    private final short[][][] curves = new short[16][2][13];
    private final short[][][] sequencers = new short[16][4][2];
    private final byte[] sequencerCounts = new byte[16];
    private final short[][] batteries = {{5000, 1000, 740}, {5000, 1000, 740}};
    private int running;

    public PowerBox(String address, String name, String password, String modelName) {
        this.password = password;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] names = (password + "\0" + modelName + "\0").getBytes();
        System.arraycopy(names, 0, strings, 0, names.length);
        for (int i = 0; i < 18; i++) {
            inputs[i] = new short[]{1024, 100, 1947};
        }
        for (int o = 0; o < 16; o++) {
            outputs[o] = new byte[]{(byte) o, 21, 1, 13, 13};
            for (int j = 0; j < 13; j++) {
                curves[o][0][j] = curves[o][1][j] = (short) (j * 4095 / 12);
            }
        }
    }

    /** The box advertises itself to every scan the app runs. */
    public void advertise(int rssi) {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, rssi, new byte[0]);
        }
    }

    /** The box comes in range: it connects to the newest link the app opened to it. */
    public synchronized void comeInRange(int rssi) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        if (!attached.contains(gatt)) {
            attached.add(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic serialIn = new BluetoothGattCharacteristic(SERIAL_IN,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(serialIn);
            serialOut = notifying(service, SERIAL_OUT);
            flags = notifying(service, FLAGS);
            flags.setValue(new byte[20]);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(serialOut);
            shadow.allowCharacteristicNotification(flags);
            app = shadow.getGattCallback();
            final BluetoothGattCallback toApp = app;
            shadow.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    if (c.getUuid().equals(SERIAL_IN)) {
                        receive(c.getValue());
                    }
                    toApp.onCharacteristicWrite(g, c, status);
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                    if (state == BluetoothProfile.STATE_DISCONNECTED) {
                        subscribe(0);
                    }
                    toApp.onConnectionStateChange(g, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    toApp.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    toApp.onCharacteristicRead(g, c, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    toApp.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
                    toApp.onReadRemoteRssi(g, value, status);
                }
            });
        }
        shadow.setRssi(rssi);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** The box goes out of range. */
    public synchronized void goAway() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Sets the alert flags and notifies them, as the box does when an alert starts or ends. */
    public synchronized void setFlags(int value) {
        byte[] data = new byte[20];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
        flags.setValue(data);
        app.onCharacteristicChanged(gatt, flags);
    }

    private static BluetoothGattCharacteristic notifying(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    /** A packet from the app: whole frames in what it has received so far are answered. */
    private synchronized void receive(byte[] packet) {
        packets.add(packet.clone());
        received.write(packet, 0, packet.length);
        byte[] data = received.toByteArray();
        int start = 0;
        while (true) {
            while (start < data.length && data[start] != 0x68) {
                start++;
            }
            if (start + 2 > data.length) {
                break;
            }
            int length = data[start + 1] & 0xFF;
            if (length < 4) {
                // no frame is that short: a stray start marker, skipped as a bad checksum is
                start++;
                continue;
            }
            if (start + length > data.length) {
                break;
            }
            if (Crc8.checksum(Arrays.copyOfRange(data, start, start + length), length - 1) == data[start + length - 1]) {
                answer(ByteBuffer.wrap(data, start + 2, length - 3).slice().order(ByteOrder.LITTLE_ENDIAN));
                start += length;
            } else {
                start++;
            }
        }
        received.reset();
        received.write(data, start, data.length - start);
    }

    private void answer(ByteBuffer in) {
        byte type = in.get();
        byte counter = in.get();
        commands.add(type + " " + (in.remaining() >= 4 ? in.getInt(in.position()) : in.get(in.position())));
        ByteBuffer out = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        out.put(type).put(counter);
        switch (type) {
            case -2: // Unlock
                byte[] given = new byte[20];
                in.get(given);
                out.put((byte) (new String(given).trim().equals(password) ? 1 : 0));
                break;
            case -1: // GetDeviceInfo: type, major, minor
                out.put((byte) 3).put((byte) 2).put((byte) 4);
                break;
            case 0x0B: // GetStrings
                out.put(strings, in.get() * 32, 32);
                break;
            case 0x0C: // SetStrings
                in.get(strings, in.get() * 32, 32);
                break;
            case 0x18: // GetGeneralParams
                out.putShort((short) 1000).put((byte) 4).putShort((short) 4096).put((byte) 30).put((byte) 33)
                        .put((byte) 3).put(temperatureAlert).putShort(generalFlags);
                break;
            case 0x1B: // SetGeneralParams
                generalFlags = in.getShort();
                break;
            case 0x23: // SetTemperatureAlert
                temperatureAlert = in.get();
                break;
            case 0x01: // GetInputsParams
                out.put(inputParams);
                for (short[] input : inputs) {
                    out.putShort(input[0]);
                }
                break;
            case 0x02: { // SetInputParams
                byte input = in.get();
                inputParams[input] = in.get();
                inputs[input] = new short[]{in.getShort(), in.getShort(), in.getShort()};
                break;
            }
            case 0x22: { // GetInputCalibration
                byte input = in.get();
                out.putShort(inputs[input][1]).putShort(inputs[input][2]);
                break;
            }
            case 0x03: { // GetOutputParams
                byte o = in.get();
                out.put(outputs[o]);
                for (short[] curve : curves[o]) {
                    for (short point : curve) {
                        out.putShort(point);
                    }
                }
                for (short[] point : sequencers[o]) {
                    out.putShort(point[0]).putShort(point[1]);
                }
                out.put(sequencerCounts[o]);
                break;
            }
            case 0x04: // SetOutputParams
                in.get(outputs[in.get()]);
                break;
            case 0x05: { // SetCurvePointValue
                byte o = in.get();
                byte curve = in.get();
                curves[o][curve][in.get()] = in.getShort();
                break;
            }
            case 0x1D: { // SetCurve
                byte o = in.get();
                byte curve = in.get();
                in.asShortBuffer().get(curves[o][curve]);
                in.position(in.position() + 26);
                outputs[o][3 + curve] = in.get();
                break;
            }
            case 0x1E: { // SetSequencersPoints
                byte o = in.get();
                for (short[] point : sequencers[o]) {
                    point[0] = in.getShort();
                    point[1] = in.getShort();
                }
                sequencerCounts[o] = in.get();
                break;
            }
            case 0x17: { // GetBatteryParams
                short[] battery = batteries[in.get()];
                out.putInt(battery[0]).putShort((short) 0).putShort(battery[1]).putShort(battery[2]);
                break;
            }
            case 0x16: { // SetBatteryParams
                short[] battery = batteries[in.get()];
                battery[0] = in.getShort();
                battery[1] = in.getShort();
                battery[2] = in.getShort();
                break;
            }
            case 0x0D: // GetRoughChannelsValues
                out.put(new byte[9]);
                break;
            case 0x1C: // GetSummary
                out.put(new byte[48 + 1 + 6]);
                break;
            case 0x24: // CalibrateDac
                out.putShort((short) 0);
                break;
            case 0x0F: // Start
                running = 1;
                break;
            case 0x10: // Stop
                running = 0;
                break;
            case 0x06: // Subscribe
                subscribe(in.get());
                break;
            default: // the other commands only want their ack
        }
        send(Arrays.copyOf(out.array(), out.position()));
    }

    private synchronized void subscribe(int stream) {
        if (telemetry != null) {
            telemetry.cancel();
            telemetry = null;
        }
        if (stream == 101) {
            telemetry = new Timer("box telemetry", true);
            telemetry.schedule(new TimerTask() {
                @Override
                public void run() {
                    ByteBuffer state = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
                    // flags, running bit, voltages, currents, remaining, receivers, temperature
                    state.put((byte) 0x65).putInt(0).put((byte) running).putShort((short) 32000).putShort((short) 31500)
                            .putShort((short) 100).putShort((short) 110).putInt(2000000).putInt(1900000)
                            .putShort((short) 0).put((byte) 25).put((byte) 0).putInt(0);
                    send(state.array());
                }
            }, 0, 100);
        }
    }

    /** A reply, framed as the box frames it and notified 20 bytes at a time. */
    private synchronized void send(byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = 0x68;
        frame[1] = (byte) frame.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        frame[frame.length - 1] = Crc8.checksum(frame, frame.length - 1);
        for (int i = 0; i < frame.length; i += 20) {
            serialOut.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            app.onCharacteristicChanged(gatt, serialOut);
        }
    }
}
