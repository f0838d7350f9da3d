package com.solsaro.util;

// CRC-8 with the reflected polynomial 0x8C
public class Crc8 {
	public static byte checksum(byte[] bytes, int unsignedLength) {
		byte crc = 0;
		for (int i = 0; i < unsignedLength; i++) {
			byte byt = bytes[i];
			crc = crcStep(byt, crc);
		}
		return crc;
	}

	private static byte crcStep(byte byt, byte crc) {
		byte bit;
		crc = (byte) (byt ^ crc);
		byte sum = 0;
		if ((crc & 0x01) != 0) {
			sum ^= (byte) 94;
		}
		if ((crc & 0x02) != 0) {
			sum ^= (byte) 188;
		}
		if ((crc & 0x04) != 0) {
			sum ^= (byte) 97;
		}
		if ((crc & 0x08) != 0) {
			sum ^= (byte) 194;
		}
		if ((crc & 0x10) != 0) {
			sum ^= (byte) 157;
		}
		if ((crc & 0x20) != 0) {
			sum ^= (byte) 35;
		}
		if ((crc & 0x40) != 0) {
			sum ^= (byte) 70;
		}
		if ((crc & 0x80) != 0) {
			sum ^= (byte) 140;
		}
		bit = sum;
		return bit;
	}
}
