/*
 * Accepts each of the six record callbacks and ignores it. It can be registered wherever a
 * ResponseListener is required but nothing should happen, or subclassed to override only some
 * callbacks.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;

public class NoOpListener implements ResponseListener {

    @Override
    public void handleNotify(PackedState n) { }

    @Override
    public void handleTelemetry(LargeState p) { }

    @Override
    public void handleTimer(IntHolder t) { }

    @Override
    public void handleSensor(PackedStateB s) { }

    @Override
    public void handleAlarm(ByteArrayRecord a) { }

    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB e) { }
}
