/*
 * Holds one battery's readings and alert settings for its owning box, reading the capacity and
 * alerts from the box lazily the first time a getter needs them. Every setter stores its value and
 * then logs a change event through the owner's log sink. invalidate clears the loaded flag, so the
 * next capacity, alert or remaining-capacity getter reads the box again. The listener methods keep
 * nothing.
 */
package com.solsaro.device;

import com.solsaro.util.Link;
import com.solsaro.a.b.a.records.ModeRecord;

public class CurveChannel implements Link {
    private int capacity;
    private int current;
    private int remainingCapacityAlert;
    private double voltage;
    private int remainingCapacity;
    private double voltageAlert;
    /**
     * Stays false until a store read succeeds or markLoaded is called, and the getters check it
     * before returning.
     */
    private boolean loaded = false;
    private final DiamondBox owner;
    /**
     * Battery number passed to the owner's readBatteryParams.
     */
    private final byte index;

    public CurveChannel(DiamondBox box, byte i) {
        this.owner = box;
        this.index = i;
    }

    public void invalidate() {
        this.loaded = false;
    }

    /**
     * Sets the flag without a read, so later getters return what the setters stored.
     */
    public void markLoaded() {
        this.loaded = true;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
        broadcastChange();
    }

    public void setCurrent(int current) {
        this.current = current;
        broadcastChange();
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
        broadcastChange();
    }

    public void setRemainingCapacityAlert(int remainingCapacityAlert) {
        this.remainingCapacityAlert = remainingCapacityAlert;
        broadcastChange();
    }

    public void setVoltageAlert(double voltageAlert) {
        this.voltageAlert = voltageAlert;
        broadcastChange();
    }

    @Override
    public int getCapacity() {
        ensureLoaded();
        return this.capacity;
    }

    @Override
    public double getVoltage() {
        // The voltage never comes from the store, so this getter triggers no load.
        return this.voltage;
    }

    @Override
    public int getRemainingCapacityAlert() {
        ensureLoaded();
        return this.remainingCapacityAlert;
    }

    public double getVoltageAlert() {
        ensureLoaded();
        return this.voltageAlert;
    }

    @Override
    public int getRemainingCapacity() {
        ensureLoaded();
        return this.remainingCapacity;
    }

    /**
     * Only the capacity and the two alerts come from the store; the remaining capacity, the
     * voltage and the current keep whatever the setters last put there.
     */
    private void loadFromStore() {
        ModeRecord record = owner.readBatteryParams(index);
        // On a failed read the owner returns null and nothing changes here; loaded stays false, so
        // every later getter tries the read again.
        if (record != null) {
            this.capacity = record.capacity;
            this.remainingCapacityAlert = record.remainingCapacityAlert;
            // The device keeps the alert in hundredths of a volt, e.g. 250 gives 2.5.
            this.voltageAlert = record.voltageAlert / 100.0d;
            // The fields above are written directly rather than through the setters, so one event
            // is logged here for the whole load.
            broadcastChange();
            this.loaded = true;
        }
    }

    public void setRemainingCapacity(int remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
        broadcastChange();
    }

    private void ensureLoaded() {
        if (!this.loaded) {
            loadFromStore();
        }
    }

    /**
     * The payload is the owner's connection id, so a listener can tell which box changed.
     */
    private void broadcastChange() {
        owner.getLogSink().log("com.solsaro.shared.diamondBox.Battery.BATTERY_CHANGED",
                "com.solsaro.shared.diamondBox.Battery.DIAMONDBOX_ID", owner.getConnectionId());
    }

    /**
     * Listeners are neither stored nor notified; changes surface only through the log sink.
     */
    @Override
    public void addListener(Link.Listener l) {

    }

    @Override
    public void removeListener(Link.Listener l) {

    }
}
