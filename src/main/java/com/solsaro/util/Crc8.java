package com.solsaro.util;

// CRC-8 with the reflected polynomial 0x8C
public class Crc8 {
	/**
	 * Starts at 0 and folds in only the first length bytes, so length 0 returns 0. Both parser and
	 * writer pass the array length minus one, leaving the last byte for the result.
	 */
	public static byte checksum(byte[] bytes, int length) {
		byte crc = 0;
		for (int i = 0; i < length; i++) {
			crc = crcStep(bytes[i], crc);
		}
		return crc;
	}

	private static byte crcStep(byte byt, byte crc) {
		// After the XOR, each set bit picks a fixed constant, and the result is the XOR of the
		// picked constants.
		crc = (byte) (byt ^ crc);
		byte sum = 0;
		if ((crc & 0x01) != 0) {
			sum ^= 94;
		}
		if ((crc & 0x02) != 0) {
			// The compound ^= keeps only the low 8 bits, so constants above 127 fit the byte.
			sum ^= 188;
		}
		if ((crc & 0x04) != 0) {
			sum ^= 97;
		}
		if ((crc & 0x08) != 0) {
			sum ^= 194;
		}
		if ((crc & 0x10) != 0) {
			sum ^= 157;
		}
		if ((crc & 0x20) != 0) {
			sum ^= 35;
		}
		if ((crc & 0x40) != 0) {
			sum ^= 70;
		}
		if ((crc & 0x80) != 0) {
			sum ^= 140;
		}
		return sum;
	}
}
