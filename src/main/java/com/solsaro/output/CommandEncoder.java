/*
 * Builds command frames as heap ByteBuffers. Each static builder allocates 2 plus a per-command
 * length constant, sets little-endian order, and writes a one-byte opcode. It then writes param1
 * and the remaining arguments in parameter order. The builders share no state and can be called in
 * any order. The returned buffer is not flipped: its position sits just past the last byte
 * written, so reading it back needs flip(), or array() for the whole backing store. If a length
 * constant is smaller than the bytes a builder writes, put throws BufferOverflowException; if it
 * is larger, the extra tail stays zero.
 */
package com.solsaro.output;

import com.solsaro.a.b.a.records.ConstantEight;
import com.solsaro.a.b.a.records.ConstantEighteen;
import com.solsaro.a.b.a.records.ConstantFour;
import com.solsaro.a.b.a.records.ConstantFourB;
import com.solsaro.a.b.a.records.ConstantFive;
import com.solsaro.a.b.a.records.ConstantOne;
import com.solsaro.a.b.a.records.ConstantOneAlt;
import com.solsaro.a.b.a.records.ConstantOneB;
import com.solsaro.a.b.a.records.ConstantOneC;
import com.solsaro.a.b.a.records.ConstantOneD;
import com.solsaro.a.b.a.records.ConstantOneE;
import com.solsaro.a.b.a.records.ConstantOneF;
import com.solsaro.a.b.a.records.ConstantOneG;
import com.solsaro.a.b.a.records.ConstantOneH;
import com.solsaro.a.b.a.records.ConstantSeven;
import com.solsaro.a.b.a.records.ConstantSix;
import com.solsaro.a.b.a.records.ConstantThirtyThree;
import com.solsaro.a.b.a.records.ConstantThree;
import com.solsaro.a.b.a.records.ConstantTwenty;
import com.solsaro.a.b.a.records.ConstantTwo;
import com.solsaro.a.b.a.records.ConstantTwentyNine;
import com.solsaro.a.b.a.records.ConstantTwoAlt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds little-endian command buffers: an opcode byte, then the arguments.
 */
public class CommandEncoder {

    /**
     * Two-byte frame: opcode 1, then param1. The buffer is exactly full, so position and limit are
     * both 2 on return.
     */
    public static ByteBuffer buildGetInputsParams(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                // Order must be set before any putShort or putInt. The default is big-endian, so
                // without this call the short 0x1234 would be written as 0x12, 0x34 instead of
                // 0x34, 0x12.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 1);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Writes 10 bytes: opcode 2, param1 to param3, then param4 to param6 as little-endian shorts
     * at offsets 4, 6 and 8.
     */
    public static ByteBuffer buildSetInputParams(byte param1, byte param2, byte param3, short param4, short param5, short param6) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantEight.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 2);
        buffer.put(param1);
        buffer.put(param2);
        buffer.put(param3);
        buffer.putShort(param4);
        buffer.putShort(param5);
        buffer.putShort(param6);
        return buffer;
    }

    /**
     * Three bytes: opcode 3, param1, param2. With no multi-byte values, the byte order has no
     * effect here.
     */
    public static ByteBuffer buildGetOutputParams(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneE.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 3);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Writes 8 bytes: opcode 4, param1 to param5, then only byteArray[0] and byteArray[1]. Later
     * elements are ignored; an array shorter than 2 throws ArrayIndexOutOfBoundsException and
     * nothing is returned.
     */
    public static ByteBuffer buildSetOutputParams(byte param1, byte param2, byte param3, byte param4, byte param5, byte[] byteArray) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantSix.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 4);
        buffer.put(param1);
        buffer.put(param2);
        buffer.put(param3);
        buffer.put(param4);
        buffer.put(param5);
        for (int i = 0; i < 2; i++) {
            buffer.put(byteArray[i]);
        }
        return buffer;
    }

    /**
     * Writes 7 bytes: opcode 5, four single bytes, then param5 as a little-endian short at offset
     * 5. For example, 300 (0x012C) lands as 0x2C, 0x01.
     */
    public static ByteBuffer buildSetCurvePointValue(byte param1, byte param2, byte param3, byte param4, short param5) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantFive.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 5);
        buffer.put(param1);
        buffer.put(param2);
        buffer.put(param3);
        buffer.put(param4);
        buffer.putShort(param5);
        return buffer;
    }

    /**
     * Four bytes: opcode 6 and the three byte arguments in order.
     */
    public static ByteBuffer buildSubscribe(byte param1, byte param2, byte param3) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantTwoAlt.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 6);
        buffer.put(param1);
        buffer.put(param2);
        buffer.put(param3);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 7.
     */
    public static ByteBuffer buildSave(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 7);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Writes 5 bytes: opcode 8, param1, param2, then param3 as a little-endian short at offset 3.
     * A negative short such as -1 becomes 0xFF, 0xFF.
     */
    public static ByteBuffer buildOverrideInput(byte param1, byte param2, short param3) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantThree.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 8);
        buffer.put(param1);
        buffer.put(param2);
        buffer.putShort(param3);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 9.
     */
    public static ByteBuffer buildCancelOverrideInputs(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 9);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Three bytes: opcode 10, param1, param2.
     */
    public static ByteBuffer buildCancelOverrideInput(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneB.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 10);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Three bytes: opcode 11, param1, param2.
     */
    public static ByteBuffer buildGetStrings(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneF.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 11);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Writes 35 bytes: opcode 12, param1, param2, then exactly the first 32 elements of byteArray.
     * Extra elements are dropped. A shorter array throws ArrayIndexOutOfBoundsException partway
     * through, and the half-filled buffer is discarded.
     */
    public static ByteBuffer buildSetStrings(byte param1, byte param2, byte[] byteArray) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantThirtyThree.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 12);
        buffer.put(param1);
        buffer.put(param2);
        for (int i = 0; i < 32; i++) {
            buffer.put(byteArray[i]);
        }
        return buffer;
    }

    /**
     * Two-byte frame with opcode 13.
     */
    public static ByteBuffer buildGetRoughChannelsValues(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 13);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 15.
     */
    public static ByteBuffer buildStart(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 15);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 16.
     */
    public static ByteBuffer buildStop(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 16);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Three bytes: opcode 21, param1, param2.
     */
    public static ByteBuffer buildResetBatteryRemainingCapacity(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneH.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 21);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Writes 9 bytes: opcode 22, two bytes, then three little-endian shorts at offsets 3, 5 and 7.
     */
    public static ByteBuffer buildSetBatteryParams(byte param1, byte param2, short param3, short param4, short param5) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantSeven.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 22);
        buffer.put(param1);
        buffer.put(param2);
        buffer.putShort(param3);
        buffer.putShort(param4);
        buffer.putShort(param5);
        return buffer;
    }

    /**
     * Three bytes: opcode 23, param1, param2.
     */
    public static ByteBuffer buildGetBatteryParams(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneC.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 23);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 24.
     */
    public static ByteBuffer buildGetGeneralParams(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 24);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Writes 6 bytes: opcode 25, param1, then param2 as a little-endian int at offset 2. For
     * example, 1 becomes 0x01, 0x00, 0x00, 0x00.
     */
    public static ByteBuffer buildOverrideUserNotification(byte param1, int param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantFourB.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 25);
        buffer.put(param1);
        buffer.putInt(param2);
        return buffer;
    }

    /**
     * Same 6-byte layout as the opcode 25 builder, but with opcode 26. Its capacity comes from a
     * different constant, so the two sizes diverge if only one constant changes.
     */
    public static ByteBuffer buildClearUserNotification(byte param1, int param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantFour.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 26);
        buffer.put(param1);
        buffer.putInt(param2);
        return buffer;
    }

    /**
     * Writes 4 bytes: opcode 27, param1, then param2 as a little-endian short at offset 2.
     */
    public static ByteBuffer buildSetGeneralParams(byte param1, short param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantTwo.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 27);
        buffer.put(param1);
        buffer.putShort(param2);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 28.
     */
    public static ByteBuffer buildGetSummary(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 28);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Writes 31 bytes: opcode 29, three bytes, then the first 13 shorts of param4 little-endian at
     * offsets 4 through 28, then param5 at offset 30. param4 must hold at least 13 elements.
     */
    public static ByteBuffer buildSetCurve(byte param1, byte param2, byte param3, short[] param4, byte param5) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantTwentyNine.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 29);
        buffer.put(param1);
        buffer.put(param2);
        buffer.put(param3);
        for (int i = 0; i < 13; i++) {
            buffer.putShort(param4[i]);
        }
        buffer.put(param5);
        return buffer;
    }

    /**
     * Writes 20 bytes: opcode 30, param1, param2, then 8 shorts read row by row (param3[0][0],
     * param3[0][1], param3[1][0], and so on to param3[3][1]), then param4 at offset 19. param3
     * needs at least 4 rows of at least 2 entries each; anything beyond that is ignored.
     */
    public static ByteBuffer buildSetSequencersPoints(byte param1, byte param2, short[][] param3, byte param4) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantEighteen.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 30);
        buffer.put(param1);
        buffer.put(param2);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                buffer.putShort(param3[i][j]);
            }
        }
        buffer.put(param4);
        return buffer;
    }

    /**
     * Three bytes: opcode 32, param1, param2.
     */
    public static ByteBuffer buildBindSpektrum(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOne.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 32);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Three bytes: opcode 33, param1, param2.
     */
    public static ByteBuffer buildLearnFailSafe(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneG.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 33);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Three bytes: opcode 34, param1, param2.
     */
    public static ByteBuffer buildGetInputCalibration(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneD.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 34);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Three bytes: opcode 35, param1, param2.
     */
    public static ByteBuffer buildSetTemperatureAlert(byte param1, byte param2) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantOneAlt.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 35);
        buffer.put(param1);
        buffer.put(param2);
        return buffer;
    }

    /**
     * Two-byte frame with opcode 36.
     */
    public static ByteBuffer buildCalibrateDac(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 36);
        buffer.put(param1);
        return buffer;
    }

    /**
     * Writes 22 bytes: opcode -2 (0xFE as an unsigned byte), param1, then exactly the first 20
     * elements of byteArray.
     */
    public static ByteBuffer buildUnlock(byte param1, byte[] byteArray) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + ConstantTwenty.getValue());
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) -2);
        buffer.put(param1);
        for (int i = 0; i < 20; i++) {
            buffer.put(byteArray[i]);
        }
        return buffer;
    }

    /**
     * Two-byte frame with opcode -1, which is 0xFF as an unsigned byte.
     */
    public static ByteBuffer buildGetDeviceInfo(byte param1) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) -1);
        buffer.put(param1);
        return buffer;
    }

}
