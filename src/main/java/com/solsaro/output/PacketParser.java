/*
 * Decodes one complete device frame per onFrame call and hands the result to a CombinedHandler.
 * Byte 0 selects the message type, and the rest is read little-endian in the exact field order of
 * that type's record. One dispatcher method then gets the filled record or, for acknowledgements,
 * a single status byte. Types 0x64 to 0x69 start with a 4-byte value and go to the handle*
 * callbacks; the others start with one byte and go to on*Reply or on*Ack methods. No state is kept
 * between frames apart from the dispatcher reference.
 */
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

public class PacketParser implements FrameHandler {

    private CombinedHandler dispatcher;


    public PacketParser(CombinedHandler dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void onFrame(byte[] frame) {
        // first byte is the message type, the little-endian payload follows it
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        // Every getShort and getInt below reads the low byte first, so wire bytes 0x34 0x12 give
        // 0x1234. Casting to Buffer before position(1) binds the call to Buffer.position, which
        // exists on every Java version, so a build made on a newer JDK does not fail with
        // NoSuchMethodError on a Java 8 runtime. Position 1 skips the type byte.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).position(1);


        int i;
        // frame[0] is a signed Java byte, so the log shows decimal values and the high types print
        // as negative numbers: 0xFE logs as -2 and 0x64 as 100. An empty frame throws
        // ArrayIndexOutOfBoundsException here, before any parsing.
        Logger.logTagged("PARSE", "parse " + frame[0]);

        // There is no default branch, so an unknown type byte is logged and then ignored. A frame
        // shorter than its type needs makes a get throw BufferUnderflowException partway through,
        // before the dispatcher is called. Extra trailing bytes are never read.
        switch (frame[0]) {
        // Type bytes above 0x7F need the (byte) cast because the switch compares signed bytes:
        // (byte)0xFE is -2, and a bare 0xFE (254) could never match. This frame needs 3 bytes: the
        // type, the counter and the status.
        case (byte)0xFE:
            PairRecord pair = new PairRecord();
            pair.counter = buffer.get();
            pair.status = buffer.get();
            dispatcher.onUnlockReply(pair);
            break;
        // 5 bytes: the type plus four single bytes, read in wire order as counter, second, major,
        // minor.
        case (byte)0xFF:
            QuadByteRecord quad = new QuadByteRecord();
            quad.counter = buffer.get();
            quad.second = buffer.get();
            quad.major = buffer.get();
            quad.minor = buffer.get();
            dispatcher.onGetDeviceInfoReply(quad);
            break;
        // single bytes
        case 0x02: dispatcher.onSetInputParamsAck(buffer.get()); break;
        // Like 0x02 above, each acknowledgement frame is 2 bytes, the type plus one status byte,
        // and that byte is passed on as it is, with no record.
        case 0x04: dispatcher.onSetOutputParamsAck(buffer.get()); break;
        case 0x05: dispatcher.onSetCurvePointValueAck(buffer.get()); break;
        case 0x06: dispatcher.onSubscribeAck(buffer.get()); break;
        case 0x07: dispatcher.onSaveAck(buffer.get()); break;
        case 0x08: dispatcher.onOverrideInputAck(buffer.get()); break;
        case 0x09: dispatcher.onCancelOverrideInputsAck(buffer.get()); break;
        case 0x0A: dispatcher.onCancelOverrideInputAck(buffer.get()); break;
        case 0x0C: dispatcher.onSetStringsAck(buffer.get()); break;
        case 0x0F: dispatcher.onStartAck(buffer.get()); break;
        case 0x10: dispatcher.onStopAck(buffer.get()); break;
        case 0x15: dispatcher.onResetBatteryRemainingCapacityAck(buffer.get()); break;
        case 0x16: dispatcher.onSetBatteryParamsAck(buffer.get()); break;
        case 0x19: dispatcher.onOverrideUserNotificationAck(buffer.get()); break;
        case 0x1A: dispatcher.onClearUserNotificationAck(buffer.get()); break;
        case 0x1B: dispatcher.onSetGeneralParamsAck(buffer.get()); break;
        case 0x1D: dispatcher.onSetCurveAck(buffer.get()); break;
        case 0x1E: dispatcher.onSetSequencersPointsAck(buffer.get()); break;
        case 0x1F: dispatcher.onSetTelemetryDataAck(buffer.get()); break;
        case 0x20: dispatcher.onBindSpektrumAck(buffer.get()); break;
        case 0x21: dispatcher.onLearnFailSafeAck(buffer.get()); break;
        case 0x23: dispatcher.onSetTemperatureAlertAck(buffer.get()); break;
        case 0x25: dispatcher.onSetCurrentCalibrationAck(buffer.get()); break;
        case 0x26: dispatcher.onDisableCurrentCalibrationAck(buffer.get()); break;
        case (byte)0xFC: dispatcher.onDebugCmdAck(buffer.get()); break;
        case (byte)0xFD: dispatcher.onSetBlePowerAck(buffer.get()); break;

        // a byte followed by shorts
        case 0x12:
            // 4 bytes: the type, the counter, then one little-endian short for the count. 0x24
            // below has the same layout.
            SmallRecord small = new SmallRecord();
            small.counter = buffer.get();
            small.count = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.onStartFileDownloadReply(small);
            break;
        case 0x24:
            ByteShortRecord byteShort = new ByteShortRecord();
            byteShort.counter = buffer.get();
            byteShort.value = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.onCalibrateDacReply(byteShort);
            break;
        // 6 bytes: the type, the counter, then the minimum and the maximum calibration shorts, in
        // that order.
        case 0x22:
            TripleRecord triple = new TripleRecord();
            triple.counter = buffer.get();
            triple.calibrationMin = ByteUtils.toNonNegativeShort(buffer.getShort());
            triple.calibrationMax = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.onGetInputCalibrationReply(triple);
            break;

        // 32-byte
        case 0x11:
            // 34 bytes: the type, the counter, then exactly 32 data bytes. The loop fills data by
            // index, so the record must hold an array of at least 32 elements; a shorter one
            // throws ArrayIndexOutOfBoundsException.
            ByteBuffer32B block32B = new ByteBuffer32B();
            block32B.counter = buffer.get();
            for (i = 0; i < 32; i++) {
                block32B.data[i] = buffer.get();
            }
            dispatcher.onGetLogFilenameReply(block32B);
            break;
        // Same 34-byte layout as 0x11; only the record type and the dispatcher method differ, and
        // 0x0B below matches too.
        case 0x13:
            ByteBuffer32 block32 = new ByteBuffer32();
            block32.counter = buffer.get();
            for (i = 0; i < 32; i++) {
                block32.data[i] = buffer.get();
            }
            dispatcher.onGetFileChunkReply(block32);
            break;
        case 0x0B:
            ByteBuffer32C block32C = new ByteBuffer32C();
            block32C.counter = buffer.get();
            for (i = 0; i < 32; i++) {
                block32C.data[i] = buffer.get();
            }
            dispatcher.onGetStringsReply(block32C);
            break;

        // n-byte
        case 0x0D:
            // 11 bytes: the type, the counter, then 9 data bytes. Compare 0x66, which carries 9
            // data bytes behind a 4-byte value instead of a counter.
            NineByteRecord nine = new NineByteRecord();
            nine.counter = buffer.get();
            for (i = 0; i < 9; i++) {
                nine.data[i] = buffer.get();
            }
            dispatcher.onGetRoughChannelsValuesReply(nine);
            break;
        // 38 bytes: the type, a 4-byte value read first, then the kind byte, then 32 data bytes,
        // with no counter byte.
        case 0x67:
            ByteArrayRecord alarm = new ByteArrayRecord();
            alarm.value = ByteUtils.toNonNegative(buffer.getInt());
            alarm.kind = buffer.get();
            for (i = 0; i < 32; i++) {
                alarm.data[i] = buffer.get();
            }
            dispatcher.handleAlarm(alarm);
            break;
        // 14 bytes: the type, the 4-byte value, then 9 data bytes.
        case 0x66:
            ByteArrayRecordB roughValues = new ByteArrayRecordB();
            roughValues.value = ByteUtils.toNonNegative(buffer.getInt());
            for (i = 0; i < 9; i++) {
                roughValues.data[i] = buffer.get();
            }
            dispatcher.handleRoughChannelsValues(roughValues);
            break;

        // complicated
        case 0x01:
            // 56 bytes: the type, the counter, 0x12 = 18 single bytes, then 18 shorts taking 36
            // bytes. All the bytes come before all the shorts, so values[0] is at frame offset 2
            // and shorts[0] at offset 20, not interleaved.
            TableRecord table = new TableRecord();
            table.counter = buffer.get();
            for (i = 0; i < 0x12; i++) {
                table.values[i] = buffer.get();
            }
            for (i = 0; i < 0x12; i++) {
                table.shorts[i] = ByteUtils.toNonNegativeShort(buffer.getShort());
            }
            dispatcher.onGetInputsParamsReply(table);
            break;
        case 0x03:
            // The frame is 1+4+2+52+16+1 = 76 bytes. The curves are filled row by row, 2×13
            // shorts, then the sequencer points, 4×2 shorts.
            GridRecord grid = new GridRecord();
            grid.counter = buffer.get();
            grid.inputChannel = buffer.get();
            grid.frameRate = buffer.get();
            grid.flags = buffer.get();
            for (i = 0; i < 2; i++) {
                grid.curvePointsCounts[i] = buffer.get();
            }
            // Traced offsets: curves[0][0] starts at frame offset 7 and curves[1][0] at 33.
            // sequencerPoints[0][0] follows at 59, and the count byte sits at 75, the last of the
            // 76 bytes.
            for (int j, row = 0; row < 2; row++ ) {
                for (j = 0; j < 13; j++) {
                    grid.curves[row][j] = ByteUtils.toNonNegativeShort(buffer.getShort());
                }
            }
            for (int j, row = 0; row < 4; row++) {
                for (j = 0; j < 2; j++) {
                    grid.sequencerPoints[row][j] = ByteUtils.toNonNegativeShort(buffer.getShort());
                }
            }
            grid.sequencerPointsCount = buffer.get();
            dispatcher.onGetOutputParamsReply(grid);
            break;
        case 0x17:
            // 12 bytes: the type, the counter and the 4-byte capacity, then three shorts for x,
            // the remaining-capacity alert and the voltage alert.
            ModeRecord modeRecord = new ModeRecord();
            modeRecord.counter = buffer.get();
            modeRecord.capacity = ByteUtils.toNonNegative(buffer.getInt());
            modeRecord.x = ByteUtils.toNonNegativeShort(buffer.getShort());
            modeRecord.remainingCapacityAlert = ByteUtils.toNonNegativeShort(buffer.getShort());
            modeRecord.voltageAlert = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.onGetBatteryParamsReply(modeRecord);
            break;
        case 0x1C:
            // 57 bytes: the type, the counter, then twelve 4-byte counters: frame-lost and
            // fail-safe for receivers 1 to 4, then maximum current and consumption for batteries 1
            // and 2. One temperature byte and three shorts follow.
            DeviceInfo info = new DeviceInfo();
            info.counter = buffer.get();
            info.frameLostRx1 = ByteUtils.toNonNegative(buffer.getInt());
            info.failSafeRx1 = ByteUtils.toNonNegative(buffer.getInt());
            info.frameLostRx2 = ByteUtils.toNonNegative(buffer.getInt());
            info.failSafeRx2 = ByteUtils.toNonNegative(buffer.getInt());
            info.frameLostRx3 = ByteUtils.toNonNegative(buffer.getInt());
            info.failSafeRx3 = ByteUtils.toNonNegative(buffer.getInt());
            info.frameLostRx4 = ByteUtils.toNonNegative(buffer.getInt());
            info.failSafeRx4 = ByteUtils.toNonNegative(buffer.getInt());
            info.maxCurrentBatt1 = ByteUtils.toNonNegative(buffer.getInt());
            info.maxCurrentBatt2 = ByteUtils.toNonNegative(buffer.getInt());
            info.consumptionBatt1 = ByteUtils.toNonNegative(buffer.getInt());
            info.consumptionBatt2 = ByteUtils.toNonNegative(buffer.getInt());
            // These four trailing fields are stored straight from get and getShort without
            // ByteUtils, so they keep Java's signed reading: a wire duration of 0xFFFF becomes -1,
            // and a temperature byte of 0x80 becomes -128.
            info.maxTemperature = buffer.get();
            info.flightDuration = buffer.getShort();
            info.systemHoldDuration = buffer.getShort();
            info.systemFailSafeDuration = buffer.getShort();
            dispatcher.onGetSummaryReply(info);
            break;
        case 0x18:
            // 13 bytes of mixed widths: the counter byte, a short, a byte, a short, four single
            // bytes ending with the temperature alert, then the flags short.
            MultiRecord multi = new MultiRecord();
            multi.counter = buffer.get();
            multi.second = ByteUtils.toNonNegativeShort(buffer.getShort());
            multi.third = buffer.get();
            multi.fourth = ByteUtils.toNonNegativeShort(buffer.getShort());
            multi.fifth = buffer.get();
            multi.sixth = buffer.get();
            multi.seventh = buffer.get();
            multi.temperatureAlert = buffer.get();
            multi.flags = ByteUtils.toNonNegativeShort(buffer.getShort());
            dispatcher.onGetGeneralParamsReply(multi);
            break;

        // records starting with an int value
        case 0x64:
            // 8 bytes: the type, the 4-byte value, the position short and the mode byte. 0x69 has
            // the same layout, with time in place of position.
            PackedStateB sensor = new PackedStateB();
            sensor.value = ByteUtils.toNonNegative(buffer.getInt());
            sensor.position = ByteUtils.toNonNegativeShort(buffer.getShort());
            sensor.mode = buffer.get();
            dispatcher.handleSensor(sensor);
            break;
        case 0x69:
            PackedState notify = new PackedState();
            notify.value = ByteUtils.toNonNegative(buffer.getInt());
            notify.time = ByteUtils.toNonNegativeShort(buffer.getShort());
            notify.mode = buffer.get();
            dispatcher.handleNotify(notify);
            break;
        // The frame is 5 bytes: type plus one int.
        case 0x68:
            IntHolder timer = new IntHolder();
            timer.value = ByteUtils.toNonNegative(buffer.getInt());
            dispatcher.handleTimer(timer);
            break;

        case 0x65:
            // 30 bytes: the type, a 4-byte notifications word and a status byte, then four shorts
            // for the two voltages and two currents and two 4-byte remaining values. The
            // receiver-states short, the temperature and hold bytes and the 4-byte auto-test
            // result come last.
            LargeState progress = new LargeState();
            progress.userNotifications = ByteUtils.toNonNegative(buffer.getInt());
            progress.status = buffer.get();
            progress.voltage1 = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.voltage2 = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.current1 = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.current2 = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.remaining1 = ByteUtils.toNonNegative(buffer.getInt());
            progress.remaining2 = ByteUtils.toNonNegative(buffer.getInt());
            progress.receiverStates = ByteUtils.toNonNegativeShort(buffer.getShort());
            progress.temperature = buffer.get();
            progress.holdB = buffer.get();
            progress.autoTestResult = ByteUtils.toNonNegative(buffer.getInt());
            dispatcher.handleTelemetry(progress);
            break;
        }
    }
}
