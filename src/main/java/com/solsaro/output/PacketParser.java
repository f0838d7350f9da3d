package com.solsaro.output;

import com.solsaro.a.b.a.records.ByteBuffer32;
import com.solsaro.a.b.a.records.ByteBuffer32B;
import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.ByteArrayRecord;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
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
import com.solsaro.protocol.FrameHandler;
import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decodes one frame into one record and hands it to the dispatcher. The length each type byte
 * needs is fixed by the reads below.
 */
public class PacketParser implements FrameHandler {

    private CombinedHandler dispatcher;


    public PacketParser(CombinedHandler dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void onFrame(byte[] frame) {
        // first byte is the message type, the little-endian payload follows it
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        // The bytes 0x78 0x56 0x34 0x12 read as the int 0x12345678, and 0x34 0x12 read as the
        // short 0x1234.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(1);


        int i;
        // The type is logged as a signed decimal, so 0xFE appears as -2.
        Logger.logTagged("PARSE", "parse " + frame[0]);

        // Unknown type bytes dispatch nothing and raise no error. A frame too short for its type
        // throws BufferUnderflowException before the dispatcher runs. Trailing extra bytes are
        // ignored.
        switch (frame[0]) {
        // Labels above 0x7F need the (byte) cast because frame[0] is signed; 0xFE matches -2. The
        // frame is 3 bytes, and the 0xFF case below is 5.
        case (byte)0xFE:
            PairRecord pair = new PairRecord();
            pair.first = buffer.get();
            pair.second = buffer.get();
            dispatcher.handlePairRecord(pair);
            break;
        case (byte)0xFF:
            QuadByteRecord quad = new QuadByteRecord();
            quad.first = buffer.get();
            quad.second = buffer.get();
            quad.third = buffer.get();
            quad.fourth = buffer.get();
            dispatcher.handleQuadByteRecord(quad);
            break;
        // single bytes
        case 0x02: dispatcher.handleCode02(buffer.get()); break;
        // Single-byte types are 2 bytes in all: the type plus one payload byte.
        case 0x04: dispatcher.handleCode04(buffer.get()); break;
        case 0x05: dispatcher.handleCode05(buffer.get()); break;
        case 0x06: dispatcher.handleCode06(buffer.get()); break;
        case 0x07: dispatcher.handleCode07(buffer.get()); break;
        case 0x08: dispatcher.handleCode08(buffer.get()); break;
        case 0x09: dispatcher.handleCode09(buffer.get()); break;
        case 0x0A: dispatcher.handleCode0A(buffer.get()); break;
        case 0x0C: dispatcher.handleCode0C(buffer.get()); break;
        case 0x0F: dispatcher.handleCode0F(buffer.get()); break;
        case 0x10: dispatcher.handleCode10(buffer.get()); break;
        case 0x15: dispatcher.handleCode15(buffer.get()); break;
        case 0x16: dispatcher.handleCode16(buffer.get()); break;
        case 0x19: dispatcher.handleCode19(buffer.get()); break;
        case 0x1A: dispatcher.handleCode1A(buffer.get()); break;
        case 0x1B: dispatcher.handleCode1B(buffer.get()); break;
        case 0x1D: dispatcher.handleCode1D(buffer.get()); break;
        case 0x1E: dispatcher.handleCode1E(buffer.get()); break;
        case 0x1F: dispatcher.handleCode1F(buffer.get()); break;
        case 0x20: dispatcher.handleCode20(buffer.get()); break;
        case 0x21: dispatcher.handleCode21(buffer.get()); break;
        case 0x23: dispatcher.handleCode23(buffer.get()); break;
        case 0x25: dispatcher.handleCode25(buffer.get()); break;
        case 0x26: dispatcher.handleCode26(buffer.get()); break;
        case (byte)0xFC: dispatcher.handleCodeFC(buffer.get()); break;
        case (byte)0xFD: dispatcher.handleCodeFD(buffer.get()); break;

        // a byte followed by shorts
        case 0x12:
            // The frame is 4 bytes: type, code, then a 2-byte count. Type 0x22 below is 6 bytes.
            SmallRecord small = new SmallRecord();
            small.code = buffer.get();
            small.count = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.handleSmallRecord(small);
            break;
        case 0x24:
            ByteShortRecord byteShort = new ByteShortRecord();
            byteShort.code = buffer.get();
            byteShort.count = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.handleByteShortRecord(byteShort);
            break;
        case 0x22:
            TripleRecord triple = new TripleRecord();
            triple.kind = buffer.get();
            triple.first = ByteUtils.toNonNegativeShort(buffer.getShort());
            triple.second = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.handleTripleRecord(triple);
            break;

        // 32-byte
        case 0x11:
            // All three 32-byte block types are 34 bytes: type, kind, then 32 data bytes.
            ByteBuffer32B block32B = new ByteBuffer32B();
            block32B.kind = buffer.get();
            for (i = 0; i < 32; i++) {
                block32B.data[i] = buffer.get();
            }
            dispatcher.handleByteBuffer32B(block32B);
            break;
        case 0x13:
            ByteBuffer32 block32 = new ByteBuffer32();
            block32.kind = buffer.get();
            for (i = 0; i < 32; i++) {
                block32.data[i] = buffer.get();
            }
            dispatcher.handleByteBuffer32(block32);
            break;
        case 0x0B:
            ByteBuffer32C block32C = new ByteBuffer32C();
            block32C.kind = buffer.get();
            for (i = 0; i < 32; i++) {
                block32C.data[i] = buffer.get();
            }
            dispatcher.handleByteBuffer32C(block32C);
            break;

        // n-byte
        case 0x0D:
            // The frame is 11 bytes: type, kind, then 9 data bytes.
            NineByteRecord nine = new NineByteRecord();
            nine.kind = buffer.get();
            for (i = 0; i < 9; i++) {
                nine.data[i] = buffer.get();
            }
            dispatcher.handleNineByteRecord(nine);
            break;
        case 0x67:
            // Here the int comes before kind, the reverse of the 32-byte blocks above. The frame
            // is 1+4+1+32 = 38 bytes.
            ByteArrayRecord alarm = new ByteArrayRecord();
            alarm.value = ByteUtils.toNonNegative(buffer.getInt());
            alarm.kind = buffer.get();
            for (i = 0; i < 32; i++) {
                alarm.data[i] = buffer.get();
            }
            dispatcher.handleAlarm(alarm);
            break;
        case 0x66:
            // The frame is 14 bytes: type, int, then 9 data bytes.
            ByteArrayRecordB error = new ByteArrayRecordB();
            error.value = ByteUtils.toNonNegative(buffer.getInt());
            for (i = 0; i < 9; i++) {
                error.data[i] = buffer.get();
            }
            dispatcher.handleError(error);
            break;

        // complicated
        case 0x01:
            TableRecord table = new TableRecord();
            // Always reads exactly 18 (0x12) bytes and 18 shorts, whatever count holds. The frame
            // is 1+1+18+36 = 56 bytes.
            table.count = buffer.get();
            for (i = 0; i < 0x12; i++) {
                table.bytes[i] = buffer.get();
            }
            for (i = 0; i < 0x12; i++) {
                table.shorts[i] = ByteUtils.toNonNegativeShort(buffer.getShort());
            }
            dispatcher.handleTableRecord(table);
            break;
        case 0x03:
            // The frame is 1+4+2+52+16+1 = 76 bytes. gridA is filled row by row, 2×13 shorts, then
            // gridB, 4×2 shorts.
            GridRecord grid = new GridRecord();
            grid.first = buffer.get();
            grid.second = buffer.get();
            grid.third = buffer.get();
            grid.fourth = buffer.get();
            for (i = 0; i < 2; i++) {
                grid.bytes[i] = buffer.get();
            }
            for (int j, row = 0; row < 2; row++ ) {
                for (j = 0; j < 13; j++) {
                    grid.gridA[row][j] = ByteUtils.toNonNegativeShort(buffer.getShort());
                }
            }
            for (int j, row = 0; row < 4; row++) {
                for (j = 0; j < 2; j++) {
                    grid.gridB[row][j] = ByteUtils.toNonNegativeShort(buffer.getShort());
                }
            }
            grid.trailer = buffer.get();
            dispatcher.handleGridRecord(grid);
            break;
        case 0x17:
            // The frame is 12 bytes: type, kind, int, then three shorts.
            ModeRecord modeRecord = new ModeRecord();
            modeRecord.kind = buffer.get();
            modeRecord.value = ByteUtils.toNonNegative(buffer.getInt());
            modeRecord.x = ByteUtils.toNonNegativeShort(buffer.getShort());
            modeRecord.y = ByteUtils.toNonNegativeShort(buffer.getShort());
            modeRecord.z = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.handleModeRecord(modeRecord);
            break;
        case 0x1C:
            // The frame is 1+1+48+1+6 = 57 bytes.
            DeviceInfo info = new DeviceInfo();
            info.kind = buffer.get();
            info.id = ByteUtils.toNonNegative(buffer.getInt());
            info.major = ByteUtils.toNonNegative(buffer.getInt());
            info.minor = ByteUtils.toNonNegative(buffer.getInt());
            info.patch = ByteUtils.toNonNegative(buffer.getInt());
            info.build = ByteUtils.toNonNegative(buffer.getInt());
            info.revision = ByteUtils.toNonNegative(buffer.getInt());
            info.flagsA = ByteUtils.toNonNegative(buffer.getInt());
            info.flagsB = ByteUtils.toNonNegative(buffer.getInt());
            info.limitA = ByteUtils.toNonNegative(buffer.getInt());
            info.limitB = ByteUtils.toNonNegative(buffer.getInt());
            info.limitC = ByteUtils.toNonNegative(buffer.getInt());
            info.limitD = ByteUtils.toNonNegative(buffer.getInt());
            info.mode = buffer.get();
            // The timeouts skip toNonNegativeShort and keep getShort's signed result, so bytes
            // 0x00 0x80 come out as -32768.
            info.timeoutA = buffer.getShort();
            info.timeoutB = buffer.getShort();
            info.timeoutC = buffer.getShort();
            dispatcher.handleDeviceInfo(info);
            break;
        case 0x18:
            // The frame is 13 bytes, with the bytes and shorts interleaved in exactly this order.
            MultiRecord multi = new MultiRecord();
            multi.first = buffer.get();
            multi.second = ByteUtils.toNonNegativeShort(buffer.getShort());
            multi.third = buffer.get();
            multi.fourth = ByteUtils.toNonNegativeShort(buffer.getShort());
            multi.fifth = buffer.get();
            multi.sixth = buffer.get();
            multi.seventh = buffer.get();
            multi.eighth = buffer.get();
            multi.ninth = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.handleMultiRecord(multi);
            break;

        // records starting with an int value
        case 0x64:
            // The frame is 8 bytes: type, int, short, byte. Type 0x69 below has the same layout
            // but goes to handleNotify.
            PackedStateB sensor = new PackedStateB();
            sensor.value = ByteUtils.toNonNegative(buffer.getInt());
            sensor.flags = ByteUtils.toNonNegativeShort(buffer.getShort());
            sensor.mode = buffer.get();
            dispatcher.handleSensor(sensor);
            break;
        // This label is 0x69.
        case 0x64+5:
            PackedState notify = new PackedState();
            notify.value = ByteUtils.toNonNegative(buffer.getInt());
            notify.flags = ByteUtils.toNonNegativeShort(buffer.getShort());
            notify.mode = buffer.get();
            dispatcher.handleNotify(notify);
            break;
        // This label is 0x68. The frame is 5 bytes: type plus one int.
        case 0x64+4:
            IntHolder timer = new IntHolder();
            timer.value = ByteUtils.toNonNegative(buffer.getInt());
            dispatcher.handleTimer(timer);
            break;

        case 0x65:
            // The frame is 30 bytes: type, int, byte, four shorts, two ints, a short, two bytes,
            // then an int.
            LargeState progress = new LargeState();
            progress.id = ByteUtils.toNonNegative(buffer.getInt());
            progress.kind = buffer.get();
            progress.level = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.minimum = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.maximum = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.step = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.offset = ByteUtils.toNonNegative(buffer.getInt());
            progress.total = ByteUtils.toNonNegative(buffer.getInt());
            progress.window = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.flagsA = buffer.get();
            progress.flagsB = buffer.get();
            progress.extra = ByteUtils.toNonNegative(buffer.getInt());
            dispatcher.handleProgress(progress);
            break;
        }
    }
}
