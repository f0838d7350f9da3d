/*
 * Finds one frame in a byte array. A frame is a 0x68 marker, then a length byte counting the whole
 * frame, then payload bytes, then a CRC-8 of everything before the last byte. parse scans for a
 * marker and calls tryParseAt on it. On success, payload and frameEnd are left in the fields for
 * ReceiverThread to read.
 */
package com.solsaro.protocol;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Crc8;

public class PacketParser extends Parser {

	int bufferSize = 0;
	byte[] buffer;

	public PacketParser() {
	}

	// Reads a frame whose start marker is at the given offset and checks its checksum.
	private boolean tryParseAt(byte[] data, int start, int count) {
		// At least the length byte must follow the marker.
		int remainder = count - (start + 1);
		if (remainder <= 0) {
			return false;
		}
		// The length is read unsigned, 0 to 255. For example, 6 means the marker, the length byte,
		// 3 payload bytes and the checksum.
		frameLength = ByteUtils.toUnsignedShort(data[start + 1]);
		if (frameLength == 0) {
			return false;
		}
		// The whole frame must already be in data; if not, this marker is rejected.
		remainder = count - (start + frameLength);
		if (remainder < 0) {
			return false;
		}
		// The scratch buffer grows to the largest frame seen and is reused for later frames.
		if (frameLength > bufferSize) {
			bufferSize = frameLength;
			buffer = new byte[frameLength];
		}
		System.arraycopy(data, start, buffer, 0, frameLength);
		if (verifyChecksum(buffer, frameLength)) {
			// Three bytes are left out: the marker, the length byte and the checksum. The payload
			// is a new array copied from data, so later changes to data do not affect it.
			payload = new byte[frameLength - 3];
			System.arraycopy(data, start + 2, payload, 0, payload.length);
			return true;
		} else {
			return false;
		}
	}

	private boolean verifyChecksum(byte[] data, int length) {
		// The checksum covers every byte of the frame except the last, which holds the expected
		// value.
		byte crc = Crc8.checksum(data, length - 1);
		byte cmp = data[length - 1];
		if (crc != cmp) {
			return false;
		}
		return true;
	}

	@Override
	public boolean parse(byte[] data, int count) {
		boolean found = false;
		int i = 0;
		// When a marker fails, scanning resumes at the byte after it. A 0x68 that is not a real
		// frame start is therefore skipped.
		for (; !found && i < count; ) {
			boolean startFlag = false;
			// The loop leaves i one past the marker, which is why i - 1 is passed on.
			for (; startFlag == false && i < count; i++) {
				if (data[i] == 0x68) {
					startFlag = true;
				}
			}
			if (startFlag) {
				found = tryParseAt(data, i - 1, count);
			}
		}

		// frameEnd is the index just past the frame. For example, a marker at 4 with length 6
		// gives 10, so the caller also drops any junk before the marker.
		if (found) {
			//crc уже проверено
			frameEnd = (i - 1) + frameLength;
			return true;
		} else {
			return false;
		}
	}

}
