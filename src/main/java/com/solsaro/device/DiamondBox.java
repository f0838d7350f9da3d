package com.solsaro.device;

import com.solsaro.util.Dispatcher;
import com.solsaro.util.LogSink;
import com.solsaro.util.Logger;
import com.solsaro.util.ProgressListener;
import com.solsaro.output.DeviceApi;
import com.solsaro.output.ListenerBroadcaster;
import com.solsaro.output.ResponseListener;
import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;
import com.solsaro.a.b.scoring.CounterBase;
import com.solsaro.protocol.Connection;
import com.solsaro.protocol.PacketHeader;
import com.solsaro.protocol.ProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DiamondBox extends Connection implements ResponseListener {
    public final CurveConfig[] slots = new CurveConfig[16];
    public double power = 0.0d;
    public double rateFactor = 0.0d;
    public double unitScale = 0.0d;
    private boolean dirty = false;
    private byte subscriptionId = 0;
    private byte subscriptionParam = 0;
    private final ChannelSelector servoSelection = new ChannelSelector();
    private final ListenerBroadcaster responseListeners = new ListenerBroadcaster();
    private final ListenerGroup subscription = new ListenerGroup(this);
    private String modelName = "";
    private String alias = "";
    public final CurveChannel left = new CurveChannel(this, (byte) 0);
    public final CurveChannel right = new CurveChannel(this, (byte) 1);
    public final ChannelValue[] channels = new ChannelValue[18];
    private boolean active = false;
    private short flags = 0;
    private byte temperatureAlert = 0;
    private boolean pendingSave = false;
    private final DeviceApi link;
    private final CounterBase rampSteps;
    private static int instanceCount = 0;

    public DiamondBox(LogSink log, Dispatcher dispatcher, DeviceApi link, CounterBase rampSteps) {
        super(log, dispatcher);
        this.link = link;
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new CurveConfig(this, (byte) i);
        }
        for (int i = 0; i < this.channels.length; i++) {
            this.channels[i] = new ChannelValue(this, (byte) i);
        }
        link.setResponseHandler(this);
        byte b = 0;
        while (b < 18) {
            this.channels[b].setOverridden(false);
            b = (byte) (b + 1);
        }
        this.rampSteps = rampSteps;
    }

    public DiamondBox(LogSink log, Dispatcher dispatcher, PacketHeader header, DeviceApi link, CounterBase rampSteps) {
        this(log, dispatcher, link, rampSteps);
        this.header = header;
    }

    @Override
    protected void finalize() throws Throwable {
        this.subscription.releaseAll();
        super.finalize();
    }

    public void markPendingSave() {
        this.pendingSave = true;
    }

    public boolean refresh() {
        try {
            this.header = new PacketHeader(this.link.getDeviceInfo());
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public void addListener(ResponseListener l) {
        this.responseListeners.addListener(l);
    }

    public void removeListener(ResponseListener l) {
        this.responseListeners.removeListener(l);
    }

    public ListenerGroup getSubscription() {
        return this.subscription;
    }

    public ChannelSelector getServoSelection() {
        return this.servoSelection;
    }

    public boolean isInputOverridden(byte b) {
        return this.channels[b].isOverridden();
    }

    public byte getTemperatureAlert() {
        return this.temperatureAlert;
    }

    public boolean writeSlot(byte slot) {
        try {
            CurveConfig slotConfig = this.slots[slot];
            byte[] lengths = new byte[2];
            byte b = 0;
            do {
                lengths[b] = slotConfig.getSegmentLength(b);
                b = (byte) (b + 1);
            } while (b < 2);
            this.link.setOutputParams(slot, slotConfig.getInputChannel(), slotConfig.getFrameRate(), slotConfig.getFlags(), lengths);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    private boolean commitFlags() {
        try {
            this.link.setGeneralParams(this.flags);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public void saveSlotEnabled(byte slot, boolean enable) {
        writeSlot(slot);
        fireConnected();
    }

    public void saveSlotFlag(byte slot, boolean flag) {
        writeSlot(slot);
        fireConnected();
    }

    public void saveSlotPair(byte start, byte end) {
        writeSlot(start);
        fireConnected();
    }

    public boolean refreshAll() {
        try {
            loadStrings();
            reset();
            MultiRecord thres = this.link.getGeneralParams();
            this.power = thres.sixth / 10.0d / thres.fourth * thres.seventh / 10.0d;
            this.rateFactor = thres.sixth / 10.0d / thres.second / (thres.third / 1000.0d) / thres.fourth / (thres.fifth / 1000.0d);
            this.unitScale = thres.sixth / 10.0d / thres.second / (thres.third / 1000.0d) / thres.fourth / (thres.fifth / 1000.0d) * 1000.0d / 3600.0d;
            this.flags = thres.flags;
            this.temperatureAlert = thres.temperatureAlert;
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    /**
     * Forgets the cached inputs, outputs and batteries, so that they load again from the box.
     */
    public void reset() {
        for (ChannelValue channel : this.channels) {
            channel.reset();
        }
        for (CurveConfig slot : this.slots) {
            slot.invalidate();
        }
        this.left.invalidate();
        this.right.invalidate();
    }

    private void loadStrings() throws ProtocolException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte i = 0;
        do {
            ByteBuffer32C part = this.link.getStrings(i);
            try {
                buffer.write(part.data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            i = (byte) (i + 1);
        } while (i < 24);
        String[] parts = new String(buffer.toByteArray()).split("\\u0000", -1);
        int count = parts.length;
        Logger.logTagged("strings", "values count " + String.valueOf(count));
        setModelName(parts[1]);
        byte b = 0;
        do {
            int index = b + 2;
            if (index < count) {
                this.channels[b].setLabel(parts[index]);
            } else {
                this.channels[b].setLabel("");
            }
            b = (byte) (b + 1);
        } while (b < 18);
        byte slotIndex = 0;
        for (CurveConfig slot : this.slots) {
            int index = 18 + slotIndex;
            if (index + 2 < count) {
                slot.name = parts[index + 2];
            } else {
                slot.name = "";
            }
            slotIndex = (byte) (slotIndex + 1);
        }
        this.pendingSave = false;
    }

    private String buildStringBlob() {
        String buffer = (name + "\u0000") + this.modelName + "\u0000";
        for (ChannelValue channel : this.channels) {
            buffer = buffer + channel.getLabel() + "\u0000";
        }
        for (CurveConfig slot : this.slots) {
            buffer = buffer + slot.name + "\u0000";
        }
        return buffer;
    }

    public void saveStringsWithProgress(ProgressListener listener, float prevWeight) throws ProtocolException {
        String strings = buildStringBlob();
        byte[] buffer = new byte[32];
        byte[] srcbuff = strings.getBytes();
        byte b = 0;
        do {
            Arrays.fill(buffer, (byte) 0);
            int length = srcbuff.length;
            int offset = b * 32;
            int bytesToWrite = Math.min(32, length - offset);
            if (offset < srcbuff.length) {
                System.arraycopy(srcbuff, offset, buffer, 0, bytesToWrite);
            }
            Logger.log("saveStrings part " + b + " " + buffer.length + " - " + buffer.toString());
            this.link.setStrings(b, buffer);
            b = (byte) (b + 1);
            listener.onProgress(((1.0f - prevWeight) * ((float) b)) / 24.0f + prevWeight);
        } while (b < 24);
    }

    public GridRecord readOutputParams(byte b) {
        try {
            return this.link.getOutputParams(b);
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public boolean save(ProgressListener listener) {
        try {
            this.link.save();
            if (this.pendingSave) {
                saveStringsWithProgress(listener, 0.1f);
            } else {
                listener.onProgress(1.0f);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.pendingSave = false;
            return true;
        } catch (ProtocolException e2) {
            fireCommunicationError();
            return false;
        }
    }

    public void setModelName(String s) {
        this.modelName = s;
        markPendingSave();
        this.logSink.log("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED",
                "com.solsaro.lib403.DiamondBox.ID", getConnectionId());
    }

    public String getModelName() {
        return this.modelName;
    }

    public boolean subscribe(byte first, byte second) {
        this.subscriptionId = first;
        this.subscriptionParam = second;
        return sendSubscription(first, second);
    }

    private boolean sendSubscription(byte first, byte second) {
        try {
            this.link.subscribe(first, second);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean subscribeStickPosition(byte value) {
        return subscribe((byte) 100, value);
    }

    public boolean subscribeSequencer(byte value) {
        return subscribe((byte) 105, value);
    }

    public NineByteRecord readRoughChannelsValues() {
        try {
            return this.link.getRoughChannelsValues();
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public boolean subscribe(byte b) {
        return subscribe(b, (byte) 0);
    }

    public void cancelInputOverrides() {
        try {
            this.link.cancelOverrideInputs();
            byte b = 0;
            do {
                this.channels[b].setOverridden(false);
                b = (byte) (b + 1);
            } while (b < 18);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void cancelInputOverride(byte b) {
        try {
            this.link.cancelOverrideInput(b);
            this.channels[b].setOverridden(false);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void overrideInput(byte input, short value) {
        try {
            this.link.overrideInput(input, value);
            this.channels[input].setOverridden(true);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public boolean resetBatteryRemainingCapacity(byte battery) {
        try {
            this.link.resetBatteryRemainingCapacity(battery);
            if (battery == 0) {
                this.left.setRemainingCapacity(this.left.getCapacity());
            } else if (battery == 1) {
                this.right.setRemainingCapacity(this.right.getCapacity());
            }
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setBatteryParams(byte battery, short capacity, short remainingCapacityAlert, double voltageAlert) {
        try {
            this.link.setBatteryParams(battery, capacity, remainingCapacityAlert, (short) Math.round(100.0d * voltageAlert));
            if (battery == 0) {
                this.left.setCapacity(capacity);
                this.left.setRemainingCapacityAlert(remainingCapacityAlert);
                this.left.setVoltageAlert(voltageAlert);
                return true;
            } else if (battery != 1) {
                return true;
            } else {
                this.right.setCapacity(capacity);
                this.right.setRemainingCapacityAlert(remainingCapacityAlert);
                this.right.setVoltageAlert(voltageAlert);
                return true;
            }
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public ModeRecord readBatteryParams(byte battery) {
        try {
            return this.link.getBatteryParams(battery);
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public boolean clearFlagBit() {
        flags = (short) (flags & -2);
        return commitFlags();
    }

    public boolean setFlagBit() {
        flags = (short) (flags | 1);
        return commitFlags();
    }

    public boolean isFlagBitSet() {
        return (flags & 1) == 1;
    }

    public boolean isFlagBitClear() {
        return (flags & 1) != 1;
    }

    // Bits 1-2 of the flags word
    public boolean setLowBits(byte bits) {
        flags = (short) ((flags & -7) | bits);
        return commitFlags();
    }

    public byte getLowBits() {
        return (byte) (flags & 6);
    }

    // Bits 3-6 of the flags word
    public boolean setHighBits(byte bits) {
        flags = (short) ((flags & ~0x78) | bits);
        return commitFlags();
    }

    public byte getHighBits() {
        return (byte) (flags & 120);
    }

    public boolean isExtended() {
        return (flags & 256) == 256;
    }

    public boolean setExtended(boolean value) {
        if (value) {
            flags = (short) (flags | 256);
        } else {
            flags = (short) (flags & -257);
        }
        return commitFlags();
    }

    public void setCurvePointValue(byte first, byte second, byte third, short value) {
        try {
            this.link.setCurvePointValue(first, second, third, value);
            fireConnected();
        } catch (ProtocolException e2) {
            fireCommunicationError();
        }
        this.dirty = true;
    }

    public boolean setCurve(byte slot, byte idx, short[] values, byte count) {
        try {
            this.link.setCurve(slot, idx, values, count);
            fireConnected();
            this.dirty = true;
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setSequencerPoints(byte idx, CurveConfig.CurvePoint[] pts, byte count) {
        try {
            short[][] buf = new short[4][2];
            byte i = 0;
            do {
                if (i < count) {
                    CurveConfig.CurvePoint pt = pts[i];
                    buf[i][0] = pt.key;
                    buf[i][1] = pt.value;
                } else {
                    buf[i][0] = 0;
                    buf[i][1] = 0;
                }
                i = (byte) (i + 1);
            } while (i < 4);
            this.link.setSequencersPoints(idx, buf, count);
            this.dirty = true;
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public ArrayList<CurveConfig> findOutputsOfInput(byte b) {
        ArrayList<CurveConfig> result = new ArrayList<>();
        for (CurveConfig cfg : this.slots) {
            if (cfg.getInputChannel() == b) {
                result.add(cfg);
            }
        }
        return result;
    }

    @Override
    public String describe() {
        return "DiamondBox" + instanceCount++;
    }

    public boolean isActive() {
        return this.active;
    }

    public void pauseSubscription() {
        sendSubscription((byte) 0, (byte) 0);
    }

    public void resumeSubscription() {
        sendSubscription(this.subscriptionId, this.subscriptionParam);
    }

    public boolean start() {
        try {
            this.link.start();
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean stop() {
        try {
            this.link.stop();
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public DeviceInfo readSummary() {
        try {
            return this.link.getSummary();
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int toUnits(int value) {
        return (int) (value * this.unitScale);
    }

    @Override
    public void handleTimer(IntHolder record) {
        this.responseListeners.handleTimer(record);
    }

    @Override
    public void handleTelemetry(LargeState state) {
        this.left.setRemainingCapacity(toUnits(state.remaining1));
        this.left.setVoltage(state.voltage1 * this.power);
        this.left.setCurrent((int) (state.current1 * this.rateFactor));
        this.right.setRemainingCapacity(toUnits(state.remaining2));
        this.right.setVoltage(state.voltage2 * this.power);
        this.right.setCurrent((int) (state.current2 * this.rateFactor));
        this.active = (state.status & 1) == 1;
        this.responseListeners.handleTelemetry(state);
    }

    @Override
    public void handleSensor(PackedStateB state) {
        this.responseListeners.handleSensor(state);
    }

    @Override
    public void handleNotify(PackedState state) {
        this.responseListeners.handleNotify(state);
    }

    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB record) {
        this.responseListeners.handleRoughChannelsValues(record);
    }

    @Override
    public void handleAlarm(ByteArrayRecord record) {
        this.responseListeners.handleAlarm(record);
    }

    public void overrideUserNotification(int value) {
        try {
            this.link.overrideUserNotification(value);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void clearUserNotification(int value) {
        try {
            this.link.clearUserNotification(value);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void stopSubscription() {
        this.subscription.releaseAll();
    }

    public void readInputsParams() {
        try {
            TableRecord record = this.link.getInputsParams();
            byte b = 0;
            do {
                this.channels[b].setRaw(record.values[b]);
                b = (byte) (b + 1);
            } while (b < 18);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    private void writeChannelConfig(byte channel) throws ProtocolException {
        ChannelValue value = this.channels[channel];
        this.link.setInputParams(channel, value.getRaw(), value.getFailSafeValue(), value.getMinValue(), value.getMaxValue());
    }

    public boolean setDualKinematic(byte channel, boolean dualKinematic) {
        try {
            this.channels[channel].setDualKinematic(dualKinematic);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setDualKinematicChannel(byte channel, byte dualKinematicChannel) {
        try {
            this.channels[channel].setDualKinematicChannel(dualKinematicChannel);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setFailSafe(byte channel, boolean failSafe) {
        try {
            this.channels[channel].setFailSafe(failSafe);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean configureChannel(byte channel, boolean dualKinematic, byte dualKinematicChannel, boolean failSafe, short failSafeValue, short calibrationMin, short calibrationMax) {
        try {
            ChannelValue value = this.channels[channel];
            value.setFailSafe(failSafe);
            value.setDualKinematicChannel(dualKinematicChannel);
            value.setDualKinematic(dualKinematic);
            value.setFailSafeValue(failSafeValue);
            value.setRange(calibrationMin, calibrationMax);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setChannelRange(byte channel, short rangeStart, short rangeEnd) {
        try {
            this.channels[channel].setRange(rangeStart, rangeEnd);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean startLearningFailSafe() {
        try {
            this.link.learnFailSafe((byte) 1);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean stopLearningFailSafe() {
        try {
            this.link.learnFailSafe((byte) 0);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public CounterBase getRampSteps() {
        return this.rampSteps;
    }

    public void setBusy(boolean busy) {
        this.disconnecting = busy;
    }

    public boolean bindSpektrum(byte bindType) {
        try {
            this.link.bindSpektrum(bindType);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public void readInputCalibration(byte input) {
        try {
            TripleRecord triple = this.link.getInputCalibration(input);
            this.channels[input].setRange(triple.calibrationMin, triple.calibrationMax);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public short calibrateDac() {
        try {
            return this.link.calibrateDac().value;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return -1;
        }
    }

    @Override
    public void setName(String newName) {
        super.setName(newName);
        markPendingSave();
    }

    public byte unlock() {
        try {
            byte[] str = new byte[20];
            byte[] src = this.name.getBytes();
            int length = src.length;
            int i = 20;
            if (length <= 20) {
                i = src.length;
            }
            System.arraycopy(src, 0, str, 0, i);
            return this.link.unlock(str).status;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return 2;
        }
    }

    public boolean setTemperatureAlert(byte temperatureAlert) {
        try {
            this.link.setTemperatureAlert(temperatureAlert);
            this.temperatureAlert = temperatureAlert;
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public int getInputCount() {
        if (getHighBits() == 0) {
            return 18;
        }
        if (getHighBits() == 8) {
            return 12;
        }
        return 18;
    }
}
