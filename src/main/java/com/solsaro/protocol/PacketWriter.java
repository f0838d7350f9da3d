/*
 * Wraps outgoing bytes in the same marker, length and CRC-8 layout that PacketParser reads, then
 * hands the frame to the sink. Subclasses call write.
 */
package com.solsaro.protocol;

import com.solsaro.util.Crc8;

import java.nio.ByteBuffer;

public abstract class PacketWriter {
	private IoCallbacks.Sink output = null;

	protected PacketWriter(IoCallbacks.Sink output) {
		this.output = output;
	}

	protected void write(ByteBuffer data) {
		// The ByteBuffer's whole backing array is sent, whatever its position or limit.
		writeFrame(data.array());
	}

	private void writeFrame(byte[] data) {
		// The frame is the data length plus 4. With 3 data bytes, the frame is 7 bytes: data in
		// bytes 2 to 4, byte 5 left zero, CRC in byte 6. The length byte wraps if the frame is
		// longer than 255.
		byte[] frame = new byte[data.length + 1 + 2 + 1];

		frame[0] = 0x68; // frame boundary
		frame[1] = (byte) frame.length;
		// data
		System.arraycopy(data, 0, frame, 2, data.length);

		// checksum
		byte crc = Crc8.checksum(frame, frame.length - 1);
		frame[frame.length - 1] = crc;
		output.accept(frame);
	}
}
