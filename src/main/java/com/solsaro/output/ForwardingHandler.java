/*
 * Splits incoming callbacks between two consumers. The MessageHandler delegate is fixed at
 * construction, while the ResponseListener can be swapped or cleared at any time through
 * setResponseHandler. Because it implements CombinedHandler, one instance can be passed wherever
 * either interface is expected. The two routes share no state, and neither transforms, filters or
 * records the arguments it passes on.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.a.b.a.records.ByteBuffer32;
import com.solsaro.a.b.a.records.ByteBuffer32B;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteShortRecord;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.IntHolder;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PackedState;
import com.solsaro.a.b.a.records.PackedStateB;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.a.records.SmallRecord;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;

/**
 * Forwards every MessageHandler callback to the delegate, and every ResponseListener
 * callback to the response listener when one is set.
 */
public class ForwardingHandler implements CombinedHandler {

    /**
     * Receives the ResponseListener callbacks; may be null.
     */
    private ResponseListener responseHandler;

    /**
     * Receives the MessageHandler callbacks.
     */
    private MessageHandler delegate;

    /**
     * Constructor.
     *
     * @param defaultHandler the listener for ResponseListener callbacks, may be null.
     * @param delegate       the handler for MessageHandler callbacks.
     */
    public ForwardingHandler(ResponseListener defaultHandler, MessageHandler delegate) {
        // Stored as given. A null here is allowed and silences the six ResponseListener callbacks
        // until setResponseHandler installs a listener.
        this.responseHandler = defaultHandler;
        // No null check: every MessageHandler callback dereferences delegate directly, so a null
        // delegate throws NullPointerException on the first reply or ack rather than here.
        this.delegate = delegate;
    }

    /**
     * Replaces the listener for ResponseListener callbacks.
     *
     * @param handler the new listener, or null to drop these callbacks.
     */
    public void setResponseHandler(ResponseListener handler) {
        // Takes effect for the next notification. Notifications that arrived while the field was
        // null are not replayed.
        this.responseHandler = handler;
    }

    /**
     * All 40 MessageHandler methods from here to onGetDeviceInfoReply have this shape: the
     * argument, null or not, goes to delegate unchanged.
     */
    @Override
    public void onGetInputsParamsReply(TableRecord table) {
        delegate.onGetInputsParamsReply(table);
    }

    @Override
    public void onSetInputParamsAck(byte value) {
        delegate.onSetInputParamsAck(value);
    }

    @Override
    public void onGetOutputParamsReply(GridRecord grid) {
        delegate.onGetOutputParamsReply(grid);
    }

    @Override
    public void onSetOutputParamsAck(byte value) {
        delegate.onSetOutputParamsAck(value);
    }

    @Override
    public void onSetCurvePointValueAck(byte value) {
        delegate.onSetCurvePointValueAck(value);
    }

    @Override
    public void onSubscribeAck(byte value) {
        delegate.onSubscribeAck(value);
    }

    @Override
    public void onSaveAck(byte value) {
        delegate.onSaveAck(value);
    }

    @Override
    public void onOverrideInputAck(byte value) {
        delegate.onOverrideInputAck(value);
    }

    @Override
    public void onCancelOverrideInputsAck(byte value) {
        delegate.onCancelOverrideInputsAck(value);
    }

    @Override
    public void onCancelOverrideInputAck(byte value) {
        delegate.onCancelOverrideInputAck(value);
    }

    /**
     * Receives the ByteBuffer32C type that DeviceApi.getStrings returns.
     */
    @Override
    public void onGetStringsReply(ByteBuffer32C array) {
        delegate.onGetStringsReply(array);
    }

    @Override
    public void onSetStringsAck(byte value) {
        delegate.onSetStringsAck(value);
    }

    @Override
    public void onGetRoughChannelsValuesReply(NineByteRecord state) {
        delegate.onGetRoughChannelsValuesReply(state);
    }

    @Override
    public void onStartAck(byte value) {
        delegate.onStartAck(value);
    }

    @Override
    public void onStopAck(byte value) {
        delegate.onStopAck(value);
    }

    @Override
    public void onGetLogFilenameReply(ByteBuffer32B array) {
        delegate.onGetLogFilenameReply(array);
    }

    @Override
    public void onStartFileDownloadReply(SmallRecord level) {
        delegate.onStartFileDownloadReply(level);
    }

    @Override
    public void onGetFileChunkReply(ByteBuffer32 array) {
        delegate.onGetFileChunkReply(array);
    }

    @Override
    public void onResetBatteryRemainingCapacityAck(byte value) {
        delegate.onResetBatteryRemainingCapacityAck(value);
    }

    @Override
    public void onSetBatteryParamsAck(byte value) {
        delegate.onSetBatteryParamsAck(value);
    }

    /**
     * Receives ModeRecord, the type DeviceApi.getBatteryParams returns.
     */
    @Override
    public void onGetBatteryParamsReply(ModeRecord mode) {
        delegate.onGetBatteryParamsReply(mode);
    }

    @Override
    public void onGetGeneralParamsReply(MultiRecord multi) {
        delegate.onGetGeneralParamsReply(multi);
    }

    @Override
    public void onOverrideUserNotificationAck(byte value) {
        delegate.onOverrideUserNotificationAck(value);
    }

    @Override
    public void onClearUserNotificationAck(byte value) {
        delegate.onClearUserNotificationAck(value);
    }

    @Override
    public void onSetGeneralParamsAck(byte value) {
        delegate.onSetGeneralParamsAck(value);
    }

    /**
     * DeviceInfo arrives through the summary reply, not through onGetDeviceInfoReply, which
     * carries a QuadByteRecord.
     */
    @Override
    public void onGetSummaryReply(DeviceInfo deviceInfo) {
        delegate.onGetSummaryReply(deviceInfo);
    }

    @Override
    public void onSetCurveAck(byte value) {
        delegate.onSetCurveAck(value);
    }

    @Override
    public void onSetSequencersPointsAck(byte value) {
        delegate.onSetSequencersPointsAck(value);
    }

    @Override
    public void onSetTelemetryDataAck(byte value) {
        delegate.onSetTelemetryDataAck(value);
    }

    @Override
    public void onBindSpektrumAck(byte value) {
        delegate.onBindSpektrumAck(value);
    }

    @Override
    public void onLearnFailSafeAck(byte value) {
        delegate.onLearnFailSafeAck(value);
    }

    @Override
    public void onGetInputCalibrationReply(TripleRecord triple) {
        delegate.onGetInputCalibrationReply(triple);
    }

    @Override
    public void onSetTemperatureAlertAck(byte value) {
        delegate.onSetTemperatureAlertAck(value);
    }

    /**
     * Passes on the ByteShortRecord type that DeviceApi.calibrateDac returns. It is a Reply with a
     * record, not an Ack with a byte.
     */
    @Override
    public void onCalibrateDacReply(ByteShortRecord byteShort) {
        delegate.onCalibrateDacReply(byteShort);
    }

    @Override
    public void onSetCurrentCalibrationAck(byte value) {
        delegate.onSetCurrentCalibrationAck(value);
    }

    @Override
    public void onDisableCurrentCalibrationAck(byte value) {
        delegate.onDisableCurrentCalibrationAck(value);
    }

    @Override
    public void onDebugCmdAck(byte value) {
        delegate.onDebugCmdAck(value);
    }

    @Override
    public void onSetBlePowerAck(byte value) {
        delegate.onSetBlePowerAck(value);
    }

    /**
     * Receives PairRecord, the type DeviceApi.unlock returns.
     */
    @Override
    public void onUnlockReply(PairRecord matrix) {
        delegate.onUnlockReply(matrix);
    }

    @Override
    public void onGetDeviceInfoReply(QuadByteRecord quad) {
        delegate.onGetDeviceInfoReply(quad);
    }

    /**
     * Each of the six ResponseListener methods below tests responseHandler for null before calling
     * it. With no listener set, the notification is dropped and nothing is queued.
     */
    @Override
    public void handleSensor(PackedStateB sensor) {
        if (responseHandler != null) {
            responseHandler.handleSensor(sensor);
        }
    }

    @Override
    public void handleTelemetry(LargeState progress) {
        if (responseHandler != null) {
            responseHandler.handleTelemetry(progress);
        }
    }

    /**
     * This route carries ByteArrayRecordB to the listener, separate from
     * onGetRoughChannelsValuesReply, which sends a NineByteRecord to the delegate.
     */
    @Override
    public void handleRoughChannelsValues(ByteArrayRecordB error) {
        if (responseHandler != null) {
            responseHandler.handleRoughChannelsValues(error);
        }
    }

    @Override
    public void handleAlarm(ByteArrayRecord alarm) {
        if (responseHandler != null) {
            responseHandler.handleAlarm(alarm);
        }
    }

    @Override
    public void handleTimer(IntHolder timer) {
        if (responseHandler != null) {
            responseHandler.handleTimer(timer);
        }
    }

    /**
     * Like the other notification forwards, this never touches delegate, so notifications still
     * reach the listener when delegate is null.
     */
    @Override
    public void handleNotify(PackedState notify) {
        if (responseHandler != null) {
            responseHandler.handleNotify(notify);
        }
    }
}
