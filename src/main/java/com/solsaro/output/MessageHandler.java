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

/**
 * ForwardingHandler forwards every callback here to its delegate unconditionally, so a delegate
 * must be present whenever any of them can fire. The record arguments arrive as the same
 * references ForwardingHandler received, and each onEvent callback carries a single raw byte.
 */
public interface MessageHandler {

    void onEventUpperA(byte value);

    void onEventUpperB(byte value);

    void onEventUpperC(byte value);

    void onEventUpperD(byte value);

    void onEventUpperE(byte value);

    void receiveLevelReport(SmallRecord data);

    void onEventUpperF(byte value);

    void onEventUpperG(byte value);

    void onEventUpperH(byte value);

    void onEventUpperI(byte value);

    void receiveMatrixReport(PairRecord data);

    void receiveChannelReport(QuadByteRecord data);

    void receiveBufferReport(ByteBuffer32 value);

    void receiveThresholdReport(MultiRecord data);

    void receiveSettingReport(TripleRecord data);

    void receiveDeviceStatus(TableRecord data);

    void receiveConfigReport(ByteBuffer32B data);

    void receiveValueResponse(GridRecord data);

    void receiveStateResponse(NineByteRecord data);

    void receiveArrayResponse(ByteBuffer32C data);

    void receiveVersionInfo(DeviceInfo data);

    void onEventJ(byte value);

    void onEventK(byte value);

    void onEventL(byte value);

    void onEventM(byte value);

    void onEventN(byte value);

    void onEventO(byte value);

    void onEventP(byte value);

    void onEventQ(byte value);

    void onEventR(byte value);

    void onEventS(byte value);

    void onEventT(byte value);

    void onEventU(byte value);

    void onEventV(byte value);

    void onEventW(byte value);

    void onEventX(byte value);

    void onEventY(byte value);

    void onEventZ(byte value);
}
