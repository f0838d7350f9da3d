/*
 * Exercises DiamondBox against a DeviceController subclass that records writes. Before each test
 * the pieces are wired as the service would wire them: callbacks that run work inline, a full
 * refresh, a flag listener, and the box handed to the link as host. The tests read the loaded
 * model, watch telemetry and flags through blocking queues, edit outputs and inputs and check the
 * recorded writes, and round-trip the model through ModelSerializer. Each test ends by subscribing
 * with 0 and stopping the subscription.
 */
package com.solsaro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.listeners.Listener;
import com.solsaro.a.b.scoring.FastCounter;
import com.solsaro.output.NoOpListener;
import com.solsaro.protocol.PacketHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** DiamondBox on the simulated box, joined as BleService joins them. */
@RunWith(RobolectricTestRunner.class)
public class DiamondBoxTest {
    /** The simulated box, noting each write that reaches it. */
    static class Link extends DeviceController {
        /**
         * A synchronized list, so appends from threads other than the test's do not interfere; the
         * entries are the text the assertions search for.
         */
        final List<String> writes = Collections.synchronizedList(new ArrayList<>());
        /**
         * Collects every string block with NUL turned into '|', so a saved name shows up
         * delimited, as in |Canopy|.
         */
        final StringBuilder strings = new StringBuilder();

        @Override
        public void setOutputParams(byte slot, byte input, byte rate, byte flags, byte[] lengths) {
            writes.add("output " + slot + " " + input + " " + rate);
        }

        @Override
        public void setCurvePointValue(byte slot, byte curve, byte point, short value) {
            writes.add("point " + slot + " " + curve + " " + point + " " + value);
        }

        @Override
        public void setInputParams(byte input, byte params, short failSafe, short min, short max) {
            // Only this override also calls through to DeviceController, so input writes are both
            // noted and handled by the base class.
            super.setInputParams(input, params, failSafe, min, max);
            writes.add("input " + input + " " + params);
        }

        @Override
        public void setBatteryParams(byte battery, short capacity, short alert, short voltageAlertx100) {
            // Only the voltage alert in hundredths is noted: setBatteryParams(1, 4000, 800, 5.1)
            // shows up as "battery 1 510".
            writes.add("battery " + battery + " " + voltageAlertx100);
        }

        @Override
        public void setStrings(byte block, byte[] data) {
            strings.append(new String(data).replace('\0', '|'));
        }
    }

    private Link host;
    private DiamondBox box;
    private final BlockingQueue<Integer> flags = new LinkedBlockingQueue<>();

    @Before
    public void joinAsTheServiceDoes() throws Exception {
        host = new Link();
        // The second callback runs each task at once and reports success, so work the box hands it
        // happens on the calling thread.
        box = new DiamondBox((tag, key, id) -> { }, r -> { r.run(); return true; },
                new PacketHeader(host.getDeviceInfo()), host, new FastCounter());
        // The tests below expect the demo model's values, so everything is loaded before anything
        // else.
        assertTrue(box.refreshAll());
        List<Listener> alerts = new ArrayList<>();
        alerts.add(new Listener() {
            @Override
            public void onValue(int v) {
                flags.add(v);
            }

            @Override
            public void onDone() {
            }
        });
        box.getSubscription().setListeners(alerts);
        host.setHost(box);
    }

    @After
    public void stop() {
        // Subscription 0, then stop, ends whatever subscribe calls a test made.
        box.subscribe((byte) 0);
        box.stopSubscription();
    }

    /** The telemetry records that reach a screen's listener. */
    private BlockingQueue<LargeState> telemetry() {
        BlockingQueue<LargeState> states = new LinkedBlockingQueue<>();
        box.addListener(new NoOpListener() {
            @Override
            public void handleTelemetry(LargeState p) {
                // Each queued entry is a copy, so comparing the first and second record compares
                // separate objects.
                states.add(new LargeState(p));
            }
        });
        return states;
    }

    @Test
    public void refreshAllLoadsNameLabelsAndOutputs() {
        // whichever getter asks first loads the output from the box
        assertEquals(1, box.slots[1].getFlags());
        assertEquals(2, box.slots[0].getSequencerPointsCount());
        assertEquals(444, box.slots[5].getPoint(1).value);
        assertEquals("Demo model", box.getModelName());
        assertEquals("Throttle", box.channels[0].getLabel());
        assertEquals("Aux 12", box.channels[17].getLabel());
        assertEquals("Motor", box.slots[0].name);
        // Names cover all sixteen outputs, indices 0 to 15, and labels reach at least channel
        // index 17.
        assertEquals("Out 16", box.slots[15].name);
        assertEquals(5, box.slots[5].getInputChannel());
        assertEquals(21, box.slots[0].getFrameRate());
        assertTrue(box.slots[0].isSequenced());
    }

    @Test
    public void aStoppedSubscriptionTellsItsListenersDoneOnlyOnce() throws Throwable {
        // Held in an array so the anonymous listener can increment it.
        int[] done = {0};
        List<Listener> counted = new ArrayList<>();
        counted.add(new Listener() {
            @Override
            public void onValue(int v) {
            }

            @Override
            public void onDone() {
                done[0]++;
            }
        });
        box.getSubscription().setListeners(counted);
        box.stopSubscription();
        // Calling finalize directly after stop is a second chance to report done; the count must
        // stay 1.
        box.getSubscription().finalize();
        assertEquals(1, done[0]);
    }

    @Test
    public void telemetryDeliversBatteriesAndLowCapacityFlags() throws Exception {
        BlockingQueue<LargeState> states = telemetry();
        box.left.getRemainingCapacityAlert();
        // Battery 0 gets capacity 10000 and alert 6000 with a 7.4 V voltage alert; with 5000 to
        // 5300 remaining, as checked below, it sits under its alert.
        assertTrue(box.setBatteryParams((byte) 0, (short) 10000, (short) 6000, 7.4));
        // Each poll waits up to ten seconds and returns null on a timeout, which assertNotNull
        // catches for the second record.
        assertTrue(box.subscribe((byte) 101, (byte) 0));
        LargeState first = states.poll(10, TimeUnit.SECONDS);
        LargeState second = states.poll(10, TimeUnit.SECONDS);
        assertNotNull(second);
        // Remaining capacity must fall between two records, so the simulated battery drains over
        // time.
        assertTrue(second.remaining1 < first.remaining1);
        assertTrue(box.left.getVoltage() > 7.0 && box.left.getVoltage() < 8.5);
        assertTrue(box.left.getRemainingCapacity() < 5300 && box.left.getRemainingCapacity() > 5000);
        assertTrue(box.right.getRemainingCapacity() > 0);
        assertTrue(first.current1 > 0);
        // battery 1 is under its 6000 mAh alert, battery 2 above its 1500 mAh one
        Integer value = flags.poll(10, TimeUnit.SECONDS);
        // Skips flag values until one has bit 0 set; null means ten seconds passed without one.
        while (value != null && (value & 1) == 0) {
            value = flags.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull(value);
        // In that same value, bit 4 (16) must be clear.
        assertEquals(0, value & 16);
    }

    @Test
    public void startStopToggleRunningAndSummaryFollows() throws Exception {
        BlockingQueue<LargeState> states = telemetry();
        box.subscribe((byte) 101, (byte) 0);
        assertTrue(box.stop());
        // Records queued before stop took effect are dropped, so the next one reflects the new
        // state: status bit 0 is 0 when stopped and 1 when running.
        states.clear();
        assertEquals(0, states.poll(10, TimeUnit.SECONDS).status & 1);
        assertFalse(box.isActive());
        assertTrue(box.start());
        states.clear();
        assertEquals(1, states.poll(10, TimeUnit.SECONDS).status & 1);
        assertTrue(box.isActive());
        // Just over a second of running, so the summary's flightDuration reaches at least 1.
        Thread.sleep(1100);
        assertTrue(box.stop());
        DeviceInfo summary = box.readSummary();
        assertTrue(summary.flightDuration >= 1);
        assertEquals(23, summary.maxTemperature);
        assertTrue(summary.consumptionBatt1 > 0);
    }

    @Test
    public void editingOutputsAndInputsChangesTheModelAndReachesTheLink() {
        CurveConfig out = box.slots[2];
        assertEquals(2, out.getInputChannel());
        out.setInputChannel((byte) 7);
        out.setFrameRate((byte) 12);
        // Curve 1, point 4 set to 3000, checked both in the model's segment values and as "point 2
        // 1 4 3000" on the link.
        out.setPoint((byte) 1, (byte) 4, (short) 3000);
        out.setName("Canopy");
        assertEquals(7, out.getInputChannel());
        assertEquals(12, out.getFrameRate());
        assertEquals(3000, out.getSegmentValues((byte) 1)[4]);
        assertTrue(host.writes.contains("output 2 7 12"));
        assertTrue(host.writes.contains("point 2 1 4 3000"));
        assertTrue(box.setBatteryParams((byte) 1, (short) 4000, (short) 800, 5.1));
        assertTrue(host.writes.contains("battery 1 510"));
        // Saving sends the names as string blocks, where the new name appears between NUL
        // separators.
        assertTrue(box.save(p -> { }));
        assertTrue(host.strings.toString().contains("|Canopy|"));

        // right after a reset, as on a new connection: the first write keeps its change
        box.reset();
        assertTrue(box.setFailSafe((byte) 3, true));
        assertTrue(box.setDualKinematic((byte) 3, true));
        assertTrue(box.setDualKinematicChannel((byte) 3, (byte) 9));
        assertTrue(box.channels[3].isFailSafe());
        assertTrue(box.channels[3].isDualKinematic());
        // The last input write carries 0x80 | 0x40 | 9, which is -55 as a byte, so all three edits
        // made since the reset are in it.
        assertEquals("input 3 " + (byte) (0x80 | 0x40 | 9), host.writes.get(host.writes.size() - 1));
        box.reset();
        assertTrue(box.channels[3].isFailSafe());
        assertEquals(9, box.channels[3].getDualKinematicChannel());
    }

    private boolean restore(String xml) throws Exception {
        // Each call writes the XML to a new temp file and loads it with an ignored progress
        // callback; the result is load's success flag.
        File file = File.createTempFile("model", ".xml");
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(xml.getBytes("UTF-8"));
        }
        return new ModelSerializer(box).load(new FileInputStream(file), p -> { });
    }

    @Test
    public void aBackupMissingANumberOrWithABadOneIsRefused() throws Exception {
        // The first backup has no battery data at all; the second gives a non-numeric capacity.
        assertFalse(restore("<model version=\"2\" name=\"A\" Password=\"1\"></model>"));
        assertFalse(restore("<model version=\"2\" name=\"A\" voltage=\"0\">"
                + "<battery id=\"0\" capacity=\"big\" remainingCapacityAlert=\"1\" /></model>"));
    }

    @Test
    public void backupAndRestoreGiveTheSameModelBackAlsoAfterAReset() throws Exception {
        assertEquals(4, box.slots[4].getInputChannel());
        // Quotes and angle brackets in names and labels check that the XML text survives the round
        // trip.
        box.slots[4].setName("Winch \"A\"");
        box.slots[4].setPoint((byte) 0, (byte) 2, (short) 1234);
        box.setFailSafe((byte) 1, true);
        box.channels[1].setLabel("<Pitch>");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        assertTrue(new ModelSerializer(box).save(xml));

        // Every saved value is changed and then reset, so the restore must bring each one back
        // itself.
        box.slots[4].setName("Other");
        box.slots[4].setPoint((byte) 0, (byte) 2, (short) 99);
        box.channels[1].setLabel("Other");
        box.setFailSafe((byte) 1, false);
        box.reset();

        File file = File.createTempFile("model", ".xml");
        try (FileOutputStream os = new FileOutputStream(file)) {
            xml.writeTo(os);
        }
        List<Float> steps = new ArrayList<>();
        // steps collects the progress values load reports; it must not stay empty.
        assertTrue(new ModelSerializer(box).load(new FileInputStream(file), steps::add));
        assertEquals("Winch \"A\"", box.slots[4].name);
        assertEquals(1234, box.slots[4].getSegmentValues((byte) 0)[2]);
        assertEquals("<Pitch>", box.channels[1].getLabel());
        assertTrue(box.channels[1].isFailSafe());
        assertEquals("Demo model", box.getModelName());
        assertFalse(steps.isEmpty());
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        new ModelSerializer(box).save(again);
        // Saving the restored box must give the same text, so nothing is lost or reordered.
        assertEquals(xml.toString(), again.toString());
    }
}
