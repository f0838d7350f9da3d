/*
 * Callbacks for command results: 14 Reply methods take a record type and 26 Ack methods take a
 * single byte, 40 in all. ForwardingHandler passes each call through unchanged, so implementations
 * receive exactly what reached that handler.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteBuffer32;
import com.solsaro.a.b.a.records.ByteBuffer32B;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteShortRecord;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.a.records.SmallRecord;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;

public interface MessageHandler {

    void onSetSequencersPointsAck(byte value);

    void onSetTelemetryDataAck(byte value);

    void onBindSpektrumAck(byte value);

    void onLearnFailSafeAck(byte value);

    void onSetTemperatureAlertAck(byte value);

    void onStartFileDownloadReply(SmallRecord data);

    void onSetCurrentCalibrationAck(byte value);

    void onDisableCurrentCalibrationAck(byte value);

    void onDebugCmdAck(byte value);

    void onSetBlePowerAck(byte value);

    void onUnlockReply(PairRecord data);

    void onGetDeviceInfoReply(QuadByteRecord data);

    /**
     * Although the parameter is named value, it is a ByteBuffer32 record, not a byte.
     */
    void onGetFileChunkReply(ByteBuffer32 value);

    void onGetBatteryParamsReply(ModeRecord data);

    void onCalibrateDacReply(ByteShortRecord data);

    void onGetGeneralParamsReply(MultiRecord data);

    void onGetInputCalibrationReply(TripleRecord data);

    void onGetInputsParamsReply(TableRecord data);

    void onGetLogFilenameReply(ByteBuffer32B data);

    void onGetOutputParamsReply(GridRecord data);

    /**
     * Carries a NineByteRecord, while the notification of similar name in ResponseListener carries
     * a ByteArrayRecordB.
     */
    void onGetRoughChannelsValuesReply(NineByteRecord data);

    void onGetStringsReply(ByteBuffer32C data);

    /**
     * Receives DeviceInfo, the type DeviceApi.getSummary returns; onGetDeviceInfoReply receives
     * QuadByteRecord instead.
     */
    void onGetSummaryReply(DeviceInfo data);

    /**
     * From here to the end, every method is an Ack taking one byte, each named after a void
     * DeviceApi command.
     */
    void onSetInputParamsAck(byte value);

    void onSetOutputParamsAck(byte value);

    void onSetCurvePointValueAck(byte value);

    void onSubscribeAck(byte value);

    void onSaveAck(byte value);

    void onOverrideInputAck(byte value);

    void onCancelOverrideInputsAck(byte value);

    void onCancelOverrideInputAck(byte value);

    void onSetStringsAck(byte value);

    void onStartAck(byte value);

    void onStopAck(byte value);

    void onResetBatteryRemainingCapacityAck(byte value);

    void onSetBatteryParamsAck(byte value);

    void onOverrideUserNotificationAck(byte value);

    void onClearUserNotificationAck(byte value);

    void onSetGeneralParamsAck(byte value);

    void onSetCurveAck(byte value);
}
