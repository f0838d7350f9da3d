/*
 * Receives six notification callbacks, each with its own record type. ForwardingHandler calls them
 * only while a non-null listener is set, and DeviceApi.setResponseHandler accepts this type.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;

public interface ResponseListener {

    void handleNotify(PackedState value);

    void handleTelemetry(LargeState param);

    void handleTimer(IntHolder param);

    void handleSensor(PackedStateB param);

    void handleAlarm(ByteArrayRecord param);

    void handleRoughChannelsValues(ByteArrayRecordB param);
}
