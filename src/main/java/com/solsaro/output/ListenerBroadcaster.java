/*
 * Fans each of the six record callbacks out to every registered ResponseListener, in registration
 * order, so one source can feed several consumers. Registration and every dispatch lock the same
 * list. A listener added or removed from another thread therefore waits until the current dispatch
 * has finished.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListenerBroadcaster implements ResponseListener {

    /**
     * The synchronized wrapper guards only single calls, so each handler still holds the list's
     * lock while iterating. Duplicates are allowed: a listener added twice receives every event
     * twice, and one removeListener call drops only one of the two entries.
     */
    private final List<ResponseListener> listeners = Collections.synchronizedList(new ArrayList<ResponseListener>());


    public void addListener(ResponseListener l) {
        Logger.log("add listener");

        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeListener(ResponseListener l) {
        Logger.log("remove listener");

        synchronized (listeners) {
            listeners.remove(l);
        }
    }


    @Override
    public void handleSensor(PackedStateB s) {
        // If a listener calls addListener or removeListener from inside this callback on the same
        // thread, it re-enters the lock and changes the list mid-loop. The for-each then throws
        // ConcurrentModificationException, and the same holds in the other handlers.
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleSensor(s);
            }
        }
    }

    @Override
    public void handleTelemetry(LargeState p) {
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleTelemetry(p);
            }
        }
    }

    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB e) {
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleRoughChannelsValues(e);
            }
        }
    }

    @Override
    public void handleAlarm(ByteArrayRecord a) {
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleAlarm(a);
            }
        }
    }

    @Override
    public void handleTimer(IntHolder t) {
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleTimer(t);
            }
        }
    }

    @Override
    public void handleNotify(PackedState n) {
        synchronized (listeners) {
            for (ResponseListener listener : listeners) {
                listener.handleNotify(n);
            }
        }
    }
}
