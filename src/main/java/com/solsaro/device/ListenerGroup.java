/*
 * Turns device records into plain int values for a list of Listener objects. Each ResponseListener
 * callback takes one int field from its record and passes it to dispatchValue, which calls onValue
 * on each listener in list order. releaseAll and finalize both end the listeners with onDone, and
 * the released flag makes finalize skip that step after releaseAll has run. setListeners must run
 * before any callback, releaseAll or finalization, because every loop iterates the stored list
 * directly.
 */
package com.solsaro.device;

import com.solsaro.a.b.listeners.Listener;
import com.solsaro.output.ResponseListener;
import com.solsaro.protocol.Frame;
import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;

import java.util.List;

public class ListenerGroup extends Frame implements ResponseListener {
    private List<Listener> listeners;

    private final DiamondBox owner;
    /** Set by releaseAll, so that finalizing afterwards tells no listener a second time. */
    private volatile boolean released = false;

    public ListenerGroup(DiamondBox owner) {
        this.owner = owner;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (released) {
            return;
        }
        for (Listener l : listeners) {
            l.onDone();
        }
    }


    /**
     * Keeps the caller's list reference itself, so later changes to that list change who is
     * notified. A null list makes every later loop throw NullPointerException.
     */
    public void setListeners(List<Listener> listeners) {
        this.listeners = listeners;
    }

    public void releaseAll() {
        released = true;
        for (Listener l : listeners) {
            l.onDone();
        }
    }

    public void dispatchValue(int value) {
        for (Listener l : listeners) {
            l.onValue(value);
        }
    }

    @Override
    public void handleSensor(PackedStateB s) {
        dispatchValue(s.value);
    }

    @Override
    public void handleTelemetry(LargeState p) {
        // For telemetry records, the user notifications are the value forwarded.
        dispatchValue(p.userNotifications);
    }

    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB roughValues) {
        dispatchValue(roughValues.value);
    }

    @Override
    public void handleAlarm(ByteArrayRecord alarm) {
        dispatchValue(alarm.value);
    }

    @Override
    public void handleTimer(IntHolder timer) {
        dispatchValue(timer.value);
    }

    @Override
    public void handleNotify(PackedState notify) {
        dispatchValue(notify.value);
    }
}
