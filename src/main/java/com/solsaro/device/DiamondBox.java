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
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public class DiamondBox extends Connection implements ResponseListener {
    public final CurveConfig[] slots = new CurveConfig[16];
    public double power = 0.0d;
    public double rateFactor = 0.0d;
    public double unitScale = 0.0d;
    private boolean dirty = false;
    private byte savedA = 0;
    private byte savedB = 0;
    private final ChannelSelector storage = new ChannelSelector();
    private final ListenerBroadcaster listeners2 = new ListenerBroadcaster();
    private final ListenerGroup subscription = new ListenerGroup(this);
    private String name2 = "";
    private String alias = "";
    public final CurveChannel left = new CurveChannel(this, (byte) 0);
    public final CurveChannel right = new CurveChannel(this, (byte) 1);
    public final ChannelValue[] channels = new ChannelValue[18];
    private boolean active = false;
    private short flags = 0;
    private byte mode = 0;
    private boolean pendingSave = false;
    private final DeviceApi link;
    private final CounterBase host;
    private static int instanceCount = 0;

    public DiamondBox(LogSink log, Dispatcher dispatcher, DeviceApi link, CounterBase host) {
        super(log, dispatcher);
        this.link = link;
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new CurveConfig(this, (byte) i);
        }
        for (int i2 = 0; i2 < this.channels.length; i2++) {
            this.channels[i2] = new ChannelValue(this, (byte) i2);
        }
        link.setResponseHandler(this);
        byte b = 0;
        while (b < 18) {
            this.channels[b].setHidden(false);
            b = (byte) (b + 1);
        }
        this.host = host;
    }

    public DiamondBox(LogSink log, Dispatcher dispatcher, PacketHeader header, DeviceApi link, CounterBase host) {
        this(log, dispatcher, link, host);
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
        this.listeners2.addListener(l);
    }

    public void removeListener(ResponseListener l) {
        this.listeners2.removeListener(l);
    }

    public ListenerGroup getSubscription() {
        return this.subscription;
    }

    public ChannelSelector getStorage() {
        return this.storage;
    }

    public boolean isChannelEnabled(byte b) {
        return this.channels[b].isHidden();
    }

    public byte getMode() {
        return this.mode;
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
            this.link.setOutputParams(slot, slotConfig.getMode(), slotConfig.getParam(), slotConfig.getStatus(), lengths);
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
            this.mode = thres.temperatureAlert;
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
            slot.disable();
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
        setName2(parts[1]);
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
        byte b2 = 0;
        for (CurveConfig slot : this.slots) {
            int index2 = 18 + b2;
            if (index2 + 2 < count) {
                slot.name = parts[index2 + 2];
            } else {
                slot.name = "";
            }
            b2 = (byte) (b2 + 1);
        }
        this.pendingSave = false;
    }

    private String buildStringBlob() {
        String buffer = (name + "\u0000") + this.name2 + "\u0000";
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

    public GridRecord readRecord(byte b) {
        try {
            return this.link.getOutputParams(b);
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public boolean loadAll(ProgressListener listener) {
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

    public void setName2(String s) {
        this.name2 = s;
        markPendingSave();
        this.logSink.log("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED",
                "com.solsaro.lib403.DiamondBox.ID", getConnectionId());
    }

    public String getName2() {
        return this.name2;
    }

    public boolean storeSetting(byte first, byte second) {
        this.savedA = first;
        this.savedB = second;
        return writePair(first, second);
    }

    private boolean writePair(byte first, byte second) {
        try {
            this.link.subscribe(first, second);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setPrimary(byte value) {
        return storeSetting((byte) 100, value);
    }

    public boolean setSecondary(byte value) {
        return storeSetting((byte) 105, value);
    }

    public NineByteRecord readBatteryStatus() {
        try {
            return this.link.getRoughChannelsValues();
        } catch (ProtocolException e) {
            fireCommunicationError();
            return null;
        }
    }

    public boolean clearSlot(byte b) {
        return storeSetting(b, (byte) 0);
    }

    public void resetAllSlots() {
        try {
            this.link.cancelOverrideInputs();
            byte b = 0;
            do {
                this.channels[b].setHidden(false);
                b = (byte) (b + 1);
            } while (b < 18);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void deleteSlot(byte b) {
        try {
            this.link.cancelOverrideInput(b);
            this.channels[b].setHidden(false);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void setSlotValue(byte slot, short value) {
        try {
            this.link.overrideInput(slot, value);
            this.channels[slot].setHidden(true);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public boolean setOutputMode(byte flag) {
        try {
            this.link.resetBatteryRemainingCapacity(flag);
            if (flag == 0) {
                this.left.setOffset(this.left.getState());
            } else if (flag == 1) {
                this.right.setOffset(this.right.getState());
            }
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setCurvePoint(byte index, short key, short value, double base) {
        try {
            this.link.setBatteryParams(index, key, value, (short) Math.round(100.0d * base));
            if (index == 0) {
                this.left.setStartValue(key);
                this.left.setEndValue(value);
                this.left.setRate(base);
                return true;
            } else if (index != 1) {
                return true;
            } else {
                this.right.setStartValue(key);
                this.right.setEndValue(value);
                this.right.setRate(base);
                return true;
            }
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public ModeRecord readCurvePoint(byte index) {
        try {
            return this.link.getBatteryParams(index);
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

    public void writeSettings(byte first, byte second, byte third, short value) {
        try {
            this.link.setCurvePointValue(first, second, third, value);
            fireConnected();
        } catch (ProtocolException e2) {
            fireCommunicationError();
        }
        this.dirty = true;
    }

    public boolean writeShorts(byte slot, byte idx, short[] values, byte count) {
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

    public boolean writeCurvePoints(byte idx, CurveConfig.CurvePoint[] pts, byte count) {
        try {
            short[][] buf = (short[][]) Array.newInstance(Short.TYPE, new int[]{4, 2});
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

    public ArrayList<CurveConfig> findSlotsOfType(byte b) {
        ArrayList<CurveConfig> result = new ArrayList<>();
        for (CurveConfig cfg : this.slots) {
            if (cfg.getMode() == b) {
                result.add(cfg);
            }
        }
        return result;
    }

    @Override
    public String describe() {
        StringBuilder append = new StringBuilder().append("DiamondBox");
        int i = instanceCount;
        instanceCount = i + 1;
        return append.append(String.valueOf(i)).toString();
    }

    public boolean isActive() {
        return this.active;
    }

    public void clearPrimary() {
        writePair((byte) 0, (byte) 0);
    }

    public void restorePrimary() {
        writePair(this.savedA, this.savedB);
    }

    public boolean commitAll() {
        try {
            this.link.start();
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean commitFlash() {
        try {
            this.link.stop();
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public DeviceInfo readDeviceInfo() {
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
        this.listeners2.handleTimer(record);
    }

    @Override
    public void handleProgress(LargeState state) {
        this.left.setOffset(toUnits(state.remaining1));
        this.left.setScale(state.voltage1 * this.power);
        this.left.setRamp((int) (state.current1 * this.rateFactor));
        this.right.setOffset(toUnits(state.remaining2));
        this.right.setScale(state.voltage2 * this.power);
        this.right.setRamp((int) (state.current2 * this.rateFactor));
        this.active = (state.status & 1) == 1;
        this.listeners2.handleProgress(state);
    }

    @Override
    public void handleSensor(PackedStateB state) {
        this.listeners2.handleSensor(state);
    }

    @Override
    public void handleNotify(PackedState state) {
        this.listeners2.handleNotify(state);
    }

    @Override
    public void handleError(ByteArrayRecordB record) {
        this.listeners2.handleError(record);
    }

    @Override
    public void handleAlarm(ByteArrayRecord record) {
        this.listeners2.handleAlarm(record);
    }

    public void writeInt(int value) {
        try {
            this.link.overrideUserNotification(value);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void writeSecondInt(int value) {
        try {
            this.link.clearUserNotification(value);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public void stopSubscription() {
        this.subscription.releaseAll();
    }

    public void readCurveTable() {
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
        this.link.setInputParams(channel, value.getRaw(), value.getDefaultValue(), value.getMinValue(), value.getMaxValue());
    }

    public boolean setChannelReversed(byte channel, boolean reversed) {
        try {
            this.channels[channel].setNegative(reversed);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setChannelFunction(byte channel, byte function) {
        try {
            this.channels[channel].setValue(function);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean setChannelActive(byte channel, boolean active) {
        try {
            this.channels[channel].setFlagged(active);
            writeChannelConfig(channel);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean configureChannel(byte channel, boolean reversed, byte function, boolean active, short rawValue, short rangeStart, short rangeEnd) {
        try {
            ChannelValue value = this.channels[channel];
            value.setFlagged(active);
            value.setValue(function);
            value.setNegative(reversed);
            value.setDefaultValue(rawValue);
            value.setRange(rangeStart, rangeEnd);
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

    public boolean enableOutput() {
        try {
            this.link.learnFailSafe((byte) 1);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public boolean disableOutput() {
        try {
            this.link.learnFailSafe((byte) 0);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public CounterBase getHost() {
        return this.host;
    }

    public void setBusy(boolean busy) {
        this.disconnecting = busy;
    }

    public boolean clearSlotFlags(byte slot) {
        try {
            this.link.bindSpektrum(slot);
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public void loadChannel(byte slot) {
        try {
            TripleRecord triple = this.link.getInputCalibration(slot);
            this.channels[slot].setRange(triple.calibrationMin, triple.calibrationMax);
        } catch (ProtocolException e) {
            fireCommunicationError();
        }
    }

    public short readVersion() {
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

    public byte computeChecksum() {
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

    public boolean setMode(byte mode) {
        try {
            this.link.setTemperatureAlert(mode);
            this.mode = mode;
            return true;
        } catch (ProtocolException e) {
            fireCommunicationError();
            return false;
        }
    }

    public int getSlotCount() {
        if (getHighBits() == 0) {
            return 18;
        }
        if (getHighBits() == 8) {
            return 12;
        }
        return 18;
    }
}
