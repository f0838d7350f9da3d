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
     * This is the only write that returns a record instead of void.
     */
    PairRecord writeFrame(byte[] param1) throws ProtocolException;

    /**
     * The record types returned by the read methods are the same ones that MessageHandler
     * callbacks carry, such as TableRecord, GridRecord and DeviceInfo.
     */
    TableRecord readStatus() throws ProtocolException;

    GridRecord readValue(byte param1) throws ProtocolException;

    void writePair(byte param1, byte param2) throws ProtocolException;

    void writeBlock(byte param1, byte param2, byte param3, byte param4, byte[] param5) throws ProtocolException;

    void writeShortValue(byte param1, byte param2, byte param3, short param4) throws ProtocolException;

    void writeTriple(byte param1, byte param2, short param3, short param4, short param5) throws ProtocolException;

    void writeShortArray(byte param1, byte param2, short[] param3, byte param4) throws ProtocolException;

    void writeArray(byte param1, byte[] param2) throws ProtocolException;

    void writeShort(byte param1, short param2) throws ProtocolException;

    void writeShortTriple(byte param1, short param2, short param3, short param4) throws ProtocolException;

    /**
     * param2 is a two-dimensional array of shorts, unlike the flat short array that
     * writeShortArray takes.
     */
    void writeGrid(byte param1, short[][] param2, byte param3) throws ProtocolException;

    /**
     * Sets the listener that receives the device's notifications.
     *
     * @param handler the listener
     */
    void setResponseHandler(ResponseListener handler);

    void writeInt(int value) throws ProtocolException;

    void writeShortOnly(short value) throws ProtocolException;

    void reset() throws ProtocolException;

    void writeByte(byte value) throws ProtocolException;

    void writeIndex(int value) throws ProtocolException;

    ByteBuffer32C readArray(byte code) throws ProtocolException;

    void sync() throws ProtocolException;

    NineByteRecord readState() throws ProtocolException;

    void writeFlag(byte value) throws ProtocolException;

    void start() throws ProtocolException;

    ModeRecord readIndex(byte code) throws ProtocolException;

    void stop() throws ProtocolException;

    void writeToggle(byte value) throws ProtocolException;

    MultiRecord readThreshold() throws ProtocolException;

    void writeEnable(byte value) throws ProtocolException;

    DeviceInfo readVersionInfo() throws ProtocolException;

    QuadByteRecord readChannel() throws ProtocolException;

    TripleRecord readSetting(byte channel) throws ProtocolException;

    ByteShortRecord readMode() throws ProtocolException;

    void writeSelect(byte value) throws ProtocolException;
}
