/*
 * Drives OutputManager against a BoxLink, checking a command's bytes on the wire, that replies
 * complete the matching request, that pushed telemetry reaches the listener, and how silence or a
 * corrupt reply ends. Each test builds its own BoxLink, scripts the box through answer, then makes
 * a blocking manager call and inspects the record, the frames in written or the ProtocolException.
 */
package com.solsaro.output;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solsaro.a.b.a.records.ByteBuffer32C;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.a.b.a.records.PairRecord;
import com.solsaro.a.b.a.records.QuadByteRecord;
import com.solsaro.protocol.ProtocolException;
import com.solsaro.util.Crc8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OutputManagerTest {

    @Test
    public void commandLeavesAsFramedCheckedPacket() throws Exception {
        BoxLink box = new BoxLink();
        // Echoing the request's counter from p[1] is what lets this reply complete getDeviceInfo.
        box.answer = p -> new byte[]{(byte) 0xFF, p[1], 3, 1, 2};
        box.manager.getDeviceInfo();
        byte[] frame = box.written.get(0);
        // start marker, whole length, GetDeviceInfo opcode, counter, pad, CRC
        assertArrayEquals(new byte[]{0x68, 6, -1, 1, 0}, java.util.Arrays.copyOf(frame, 5));
        // The last byte is the CRC over the five bytes before it, that is, the frame length 6
        // minus one.
        assertEquals(Crc8.checksum(frame, 5), frame[5]);
    }

    @Test
    public void replyWakesTheRequestWithItsRecord() throws Exception {
        BoxLink box = new BoxLink();
        box.answer = p -> {
            switch (p[0]) {
                case -1: return new byte[]{(byte) 0xFF, p[1], 3, 1, 2};
                // Success only when the password's first byte is 's', as in "s3cret" padded with
                // zeros to 20 bytes below.
                case -2: return new byte[]{(byte) 0xFE, p[1], p[2] == 's' ? (byte) 1 : 0};
                case 11: {
                    byte[] r = new byte[34];
                    r[0] = 11;
                    r[1] = p[1];
                    // The 32 string bytes follow type and counter, so payload index 7 must come
                    // out as data[5].
                    r[2 + 5] = 'x';
                    return r;
                }
                default: return null;
            }
        };
        QuadByteRecord info = box.manager.getDeviceInfo();
        assertEquals(3, info.second);
        assertEquals(2, info.minor);
        PairRecord unlock = box.manager.unlock(java.util.Arrays.copyOf("s3cret".getBytes(), 20));
        assertEquals(1, unlock.status);
        ByteBuffer32C strings = box.manager.getStrings((byte) 4);
        assertEquals('x', strings.data[5]);
    }

    @Test
    public void pushedTelemetryReachesTheListener() throws Exception {
        BoxLink box = new BoxLink();
        // The listener may run off the test thread, so the latch and AtomicReference hand its
        // record over.
        CountDownLatch got = new CountDownLatch(1);
        AtomicReference<LargeState> state = new AtomicReference<>();
        box.manager.setResponseHandler(new NoOpListener() {
            @Override
            public void handleTelemetry(LargeState p) {
                state.set(p);
                got.countDown();
            }
        });
        // Offsets: type 0, notifications 1-4, status 5, voltages 6-9, two shorts 10-13, remaining
        // 14-21, receiver states 22-23, temperature 24, then a byte and an int; it is pushed
        // without any request.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(30).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x65).putInt(17).put((byte) 1).putShort((short) 240).putShort((short) 236)
                .putShort((short) 12).putShort((short) 13).putInt(5000).putInt(4000)
                .putShort((short) 0x2D1).put((byte) 31).put((byte) 0).putInt(0);
        box.push(b.array());
        assertTrue(got.await(10, TimeUnit.SECONDS));
        LargeState s = state.get();
        assertEquals(17, s.userNotifications);
        assertEquals(1, s.status);
        assertEquals(240, s.voltage1);
        assertEquals(236, s.voltage2);
        assertEquals(5000, s.remaining1);
        assertEquals(4000, s.remaining2);
        assertEquals(0x2D1, s.receiverStates);
        assertEquals(31, s.temperature);

        // a number with its top bit set still reads as one that is not negative
        CountDownLatch again = new CountDownLatch(1);
        box.manager.setResponseHandler(new NoOpListener() {
            @Override
            public void handleTelemetry(LargeState p) {
                state.set(p);
                again.countDown();
            }
        });
        // Expected below: 0x82D1 reads as 0x2D1 and -2 (0xFFFFFFFE) as 0x7FFFFFFE, so the top bit
        // is dropped, not sign-extended.
        b.putShort(22, (short) 0x82D1).putInt(18, -2);
        box.push(b.array());
        assertTrue(again.await(10, TimeUnit.SECONDS));
        assertEquals(0x2D1, state.get().receiverStates);
        assertEquals(Integer.MAX_VALUE - 1, state.get().remaining2);
    }

    @Test
    public void aLateReplyToAnEarlierRequestAnswersNoLaterOne() throws Exception {
        BoxLink box = new BoxLink();
        try {
            box.manager.getDeviceInfo();
            fail("no reply must end in ProtocolException");
        } catch (ProtocolException expected) {
            // Byte 3 of the frame is the counter, kept so later replies carry the failed request's
            // counter.
            byte earlier = box.written.get(0)[3];
            box.answer = p -> new byte[]{(byte) 0xFF, earlier, 3, 1, 2};
        }
        try {
            box.manager.getDeviceInfo();
            fail("the reply to the earlier request answered this one");
        } catch (ProtocolException expected) {
            // Five frames per failed request, as the silence test also shows, so two failures give
            // ten.
            assertEquals(10, box.written.size());
        }
    }

    @Test
    public void badChecksumIsSkippedAndSilenceEndsInProtocolException() throws Exception {
        BoxLink box = new BoxLink();
        box.answer = p -> {
            // a corrupted frame first, then nothing that checks out
            box.toApp.add(new byte[]{0x68, 8, (byte) 0xFF, 0, 3, 1, 2, 0x55});
            return null;
        };
        long start = System.nanoTime();
        try {
            box.manager.getDeviceInfo();
            fail("no reply must end in ProtocolException");
        } catch (ProtocolException expected) {
            assertEquals(5, box.written.size());
            // The five attempts together wait at least one second before the manager gives up.
            assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(1000));
        }
    }
}
