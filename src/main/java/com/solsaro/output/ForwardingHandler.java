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
        // Neither argument is checked here. A null delegate shows up only as a
        // NullPointerException on the first MessageHandler callback. A null response listener is
        // allowed and silently drops the ResponseListener callbacks.
        this.responseHandler = defaultHandler;
        this.delegate = delegate;
    }

    /**
     * Replaces the listener for ResponseListener callbacks.
     *
     * @param handler the new listener, or null to drop these callbacks.
     */
    public void setResponseHandler(ResponseListener handler) {
        // Takes effect from the next ResponseListener callback. A call already running on the old
        // listener finishes there.
        this.responseHandler = handler;
    }

    /**
     * Every MessageHandler callback hands the same argument reference to the delegate, with no
     * filtering and no null check on either the argument or the delegate.
     */
    @Override
    public void receiveDeviceStatus(TableRecord table) {
        delegate.receiveDeviceStatus(table);
    }

    @Override
    public void onEventJ(byte value) {
        delegate.onEventJ(value);
    }

    @Override
    public void receiveValueResponse(GridRecord grid) {
        delegate.receiveValueResponse(grid);
    }

    @Override
    public void onEventK(byte value) {
        delegate.onEventK(value);
    }

    @Override
    public void onEventL(byte value) {
        delegate.onEventL(value);
    }

    @Override
    public void onEventM(byte value) {
        delegate.onEventM(value);
    }

    @Override
    public void onEventN(byte value) {
        delegate.onEventN(value);
    }

    @Override
    public void onEventO(byte value) {
        delegate.onEventO(value);
    }

    @Override
    public void onEventP(byte value) {
        delegate.onEventP(value);
    }

    @Override
    public void onEventQ(byte value) {
        delegate.onEventQ(value);
    }

    @Override
    public void receiveArrayResponse(ByteBuffer32C array) {
        delegate.receiveArrayResponse(array);
    }

    @Override
    public void onEventR(byte value) {
        delegate.onEventR(value);
    }

    @Override
    public void receiveStateResponse(NineByteRecord state) {
        delegate.receiveStateResponse(state);
    }

    @Override
    public void onEventS(byte value) {
        delegate.onEventS(value);
    }

    @Override
    public void onEventT(byte value) {
        delegate.onEventT(value);
    }

    @Override
    public void receiveConfigReport(ByteBuffer32B array) {
        delegate.receiveConfigReport(array);
    }

    @Override
    public void receiveLevelReport(SmallRecord level) {
        delegate.receiveLevelReport(level);
    }

    @Override
    public void receiveBufferReport(ByteBuffer32 array) {
        delegate.receiveBufferReport(array);
    }

    @Override
    public void onEventU(byte value) {
        delegate.onEventU(value);
    }

    @Override
    public void onEventV(byte value) {
        delegate.onEventV(value);
    }

    public void receiveIndexReport(ModeRecord mode) {
        delegate.receiveIndexReport(mode);
    }

    @Override
    public void receiveThresholdReport(MultiRecord multi) {
        delegate.receiveThresholdReport(multi);
    }

    @Override
    public void onEventW(byte value) {
        delegate.onEventW(value);
    }

    @Override
    public void onEventX(byte value) {
        delegate.onEventX(value);
    }

    @Override
    public void onEventY(byte value) {
        delegate.onEventY(value);
    }

    @Override
    public void receiveVersionInfo(DeviceInfo deviceInfo) {
        delegate.receiveVersionInfo(deviceInfo);
    }

    @Override
    public void onEventZ(byte value) {
        delegate.onEventZ(value);
    }

    @Override
    public void onEventUpperA(byte value) {
        delegate.onEventUpperA(value);
    }

    @Override
    public void onEventUpperB(byte value) {
        delegate.onEventUpperB(value);
    }

    @Override
    public void onEventUpperC(byte value) {
        delegate.onEventUpperC(value);
    }

    @Override
    public void onEventUpperD(byte value) {
        delegate.onEventUpperD(value);
    }

    @Override
    public void receiveSettingReport(TripleRecord triple) {
        delegate.receiveSettingReport(triple);
    }

    @Override
    public void onEventUpperE(byte value) {
        delegate.onEventUpperE(value);
    }

    public void receiveModeReport(ByteShortRecord byteShort) {
        delegate.receiveModeReport(byteShort);
    }

    @Override
    public void onEventUpperF(byte value) {
        delegate.onEventUpperF(value);
    }

    @Override
    public void onEventUpperG(byte value) {
        delegate.onEventUpperG(value);
    }

    @Override
    public void onEventUpperH(byte value) {
        delegate.onEventUpperH(value);
    }

    @Override
    public void onEventUpperI(byte value) {
        delegate.onEventUpperI(value);
    }

    @Override
    public void receiveMatrixReport(PairRecord matrix) {
        delegate.receiveMatrixReport(matrix);
    }

    @Override
    public void receiveChannelReport(QuadByteRecord quad) {
        delegate.receiveChannelReport(quad);
    }

    /**
     * ResponseListener callbacks are dropped, not queued, while no listener is set. Notifications
     * that arrive before setResponseHandler are lost for good.
     */
    @Override
    public void handleSensor(PackedStateB sensor) {
        if (responseHandler != null) {
            responseHandler.handleSensor(sensor);
        }
    }

    @Override
    public void handleProgress(LargeState progress) {
        if (responseHandler != null) {
            responseHandler.handleProgress(progress);
        }
    }

    @Override
    public void handleError(ByteArrayRecordB error) {
        if (responseHandler != null) {
            responseHandler.handleError(error);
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

    @Override
    public void handleNotify(PackedState notify) {
        if (responseHandler != null) {
            responseHandler.handleNotify(notify);
        }
    }
}
