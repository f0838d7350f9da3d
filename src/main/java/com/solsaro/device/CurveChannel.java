package com.solsaro.device;

import com.solsaro.util.Link;
import com.solsaro.a.b.a.records.ModeRecord;

public class CurveChannel implements Link {
    private int startValue;
    private int ramp;
    private int endValue;
    private double scale;
    private int offset;
    private double rate;
    private boolean loaded = false;
    private final DiamondBox owner;
    private final byte index;

    public CurveChannel(DiamondBox box, byte i) {
        this.owner = box;
        this.index = i;
    }

    public void invalidate() {
        this.loaded = false;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public void setStartValue(int newValue) {
        this.startValue = newValue;
        broadcastChange();
    }

    public void setRamp(int newRamp) {
        this.ramp = newRamp;
        broadcastChange();
    }

    public void setScale(double newScale) {
        this.scale = newScale;
        broadcastChange();
    }

    public void setEndValue(int newEnd) {
        this.endValue = newEnd;
        broadcastChange();
    }

    public void setRate(double newRate) {
        this.rate = newRate;
        broadcastChange();
    }

    @Override
    public int getState() {
        ensureLoaded();
        return this.startValue;
    }

    @Override
    public double getRate() {
        // Scale never comes from the store, so this getter triggers no load.
        return this.scale;
    }

    @Override
    public int getCount() {
        ensureLoaded();
        return this.endValue;
    }

    public double getRate2() {
        ensureLoaded();
        return this.rate;
    }

    @Override
    public int getPriority() {
        ensureLoaded();
        return this.offset;
    }

    /**
     * Only start, end and rate come from the store; offset, scale and ramp keep whatever the
     * setters last put there.
     */
    private void loadFromStore() {
        ModeRecord record = owner.readBatteryParams(index);
        if (record != null) {
            this.startValue = record.capacity;
            this.endValue = record.remainingCapacityAlert;
            // The device keeps the alert in hundredths of a volt, e.g. 250 gives 2.5.
            this.rate = record.voltageAlert / 100.0d;
            broadcastChange();
            // Set only after a successful read, so a null record leaves the channel unloaded and
            // the next getter retries the read.
            this.loaded = true;
        }
    }

    public void setOffset(int newOffset) {
        this.offset = newOffset;
        broadcastChange();
    }

    private void ensureLoaded() {
        if (!this.loaded) {
            loadFromStore();
        }
    }

    /**
     * Every setter and a successful load send this change event.
     */
    private void broadcastChange() {
        owner.getLogSink().log("com.solsaro.shared.diamondBox.Battery.BATTERY_CHANGED",
                "com.solsaro.shared.diamondBox.Battery.DIAMONDBOX_ID", owner.getConnectionId());
    }

    @Override
    public void addListener(Link.Listener l) {

    }

    @Override
    public void removeListener(Link.Listener l) {

    }
}
