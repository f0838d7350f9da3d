/*
 * Declares the device operations: queries return a record and the other commands return void. Each
 * query returns the same record type that the MessageHandler reply callback of matching name
 * receives; for example, getStrings and onGetStringsReply both use ByteBuffer32C. Every void
 * command except setResponseHandler has a MessageHandler Ack callback of matching name that takes
 * one byte. setResponseHandler takes the same ResponseListener type that ForwardingHandler
 * forwards notifications to.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteShortRecord;
import com.solsaro.a.b.a.records.DeviceInfo;
import com.solsaro.a.b.a.records.GridRecord;
import com.solsaro.a.b.a.records.ModeRecord;
import com.solsaro.a.b.a.records.MultiRecord;
import com.solsaro.a.b.a.records.NineByteRecord;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.a.b.a.records.TableRecord;
import com.solsaro.a.b.a.records.TripleRecord;
import com.solsaro.protocol.ProtocolException;

/**
 * Commands to a device. Every method except setResponseHandler may throw ProtocolException.
 */
public interface DeviceApi {

    /**
     * The password is a byte array; CommandEncoder.buildUnlock copies exactly 20 bytes from its
     * array argument.
     */
    PairRecord unlock(byte[] password) throws ProtocolException;

    TableRecord getInputsParams() throws ProtocolException;

    GridRecord getOutputParams(byte outputId) throws ProtocolException;

    void subscribe(byte subscriptionId, byte subscriptionParam) throws ProtocolException;

    /**
     * curvePoints is a byte array, whereas setCurve takes shorts.
     * CommandEncoder.buildSetOutputParams reads only two bytes from its array.
     */
    void setOutputParams(byte outputId, byte inputChannel, byte frameRate, byte flags, byte[] curvePoints) throws ProtocolException;

    void setCurvePointValue(byte outputId, byte curveId, byte pointId, short value) throws ProtocolException;

    void setInputParams(byte inputId, byte params, short failSafeValue, short calibrationMin, short calibrationMax) throws ProtocolException;

    /**
     * CommandEncoder.buildSetCurve always writes 13 shorts from its array, whatever count byte it
     * is given.
     */
    void setCurve(byte outputId, byte curveId, short[] points, byte pointsCount) throws ProtocolException;

    /**
     * CommandEncoder.buildSetStrings copies exactly 32 bytes from its array argument.
     */
    void setStrings(byte blockId, byte[] data) throws ProtocolException;

    void overrideInput(byte inputId, short overridingValue) throws ProtocolException;

    void setBatteryParams(byte batteryId, short capacity, short remainingCapacityAlert, short voltageAlert) throws ProtocolException;

    /**
     * points is a two-dimensional array of shorts, unlike the flat short array that
     * setCurve takes.
     */
    void setSequencersPoints(byte outputId, short[][] points, byte pointsCount) throws ProtocolException;

    /**
     * Sets the listener that receives the device's notifications.
     *
     * @param handler the listener
     */
    void setResponseHandler(ResponseListener handler);

    /**
     * The int is written by CommandEncoder.buildOverrideUserNotification as four little-endian
     * bytes.
     */
    void overrideUserNotification(int overrideNotification) throws ProtocolException;

    void setGeneralParams(short flags) throws ProtocolException;

    void save() throws ProtocolException;

    void cancelOverrideInput(byte inputId) throws ProtocolException;

    void clearUserNotification(int notification) throws ProtocolException;

    ByteBuffer32C getStrings(byte blockId) throws ProtocolException;

    void cancelOverrideInputs() throws ProtocolException;

    /**
     * Returns a NineByteRecord, while ResponseListener.handleRoughChannelsValues receives a
     * different type, ByteArrayRecordB.
     */
    NineByteRecord getRoughChannelsValues() throws ProtocolException;

    void resetBatteryRemainingCapacity(byte batteryId) throws ProtocolException;

    void start() throws ProtocolException;

    ModeRecord getBatteryParams(byte batteryId) throws ProtocolException;

    void stop() throws ProtocolException;

    void bindSpektrum(byte bindType) throws ProtocolException;

    MultiRecord getGeneralParams() throws ProtocolException;

    void learnFailSafe(byte start) throws ProtocolException;

    DeviceInfo getSummary() throws ProtocolException;

    /**
     * Returns QuadByteRecord; DeviceInfo is what getSummary returns.
     */
    QuadByteRecord getDeviceInfo() throws ProtocolException;

    TripleRecord getInputCalibration(byte inputId) throws ProtocolException;

    ByteShortRecord calibrateDac() throws ProtocolException;

    void setTemperatureAlert(byte temperatureAlert) throws ProtocolException;
}
