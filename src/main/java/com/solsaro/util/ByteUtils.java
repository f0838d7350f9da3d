/*
 * Static helpers for byte conversion and shared number formats, plus the counter that numbers
 * Connection instances.
 */
package com.solsaro.util;

import java.text.DecimalFormat;

public class ByteUtils {

	private static int counter = 0;

	/**
	 * The output is decimal, not hex: each byte is shown unsigned and followed by a space. For
	 * example, {-1, 16} gives "255 16 ".
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for (byte b : bytes) {
			result.append(unsignedByteValue(b));
			result.append(" ");
		}
		return result.toString();
	}

	private static DecimalFormat oneDecimalFormat;

	public static DecimalFormat getOneDecimalFormat()
	{
		// Built on first use with the default locale at that moment, then shared by every caller.
		if (oneDecimalFormat == null) {
			oneDecimalFormat = (DecimalFormat) DecimalFormat.getInstance();
			oneDecimalFormat.setMaximumFractionDigits(1);
			oneDecimalFormat.setMinimumFractionDigits(1);
		}
		return oneDecimalFormat;
	}

	private static DecimalFormat wholeFormat;

	public static DecimalFormat getWholeFormat()
	{
		if (wholeFormat == null) {
			wholeFormat = (DecimalFormat) DecimalFormat.getInstance();
			wholeFormat.setMaximumFractionDigits(0);
		}
		return wholeFormat;
	}

	public static int[] toNibbles(byte[] bytes) {
		int[] nibbles = new int[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first. Byte 0xA5 (-91) is sign-extended, but the mask keeps
			// bits 4 to 7, so the result is 10 and then 5.
			nibbles[i * 2] = (bytes[i] & 0x000000f0) >> 4;
			nibbles[(i * 2) + 1] = (bytes[i] & 0x0000000f);
		}
		return nibbles;
	}

	/**
	 * For example, -1 gives 255 and -128 gives 128.
	 */
	public static int unsignedByteValue(byte value) {
		if (value < 0) {
			return 256 + value;
		}
		return value;
	}

	public static int toNonNegative(int value) {
		if (value < 0) {
			// This clears the sign bit; it does not take the absolute value. For example, -1 gives
			// Integer.MAX_VALUE.
			return value & Integer.MAX_VALUE;
		}
		return value;
	}

	public static short toNonNegativeShort(short value) {
		if (value < 0) {
			// Same idea for shorts: -1 gives 32767.
			return (short) (value & Short.MAX_VALUE);
		}
		return value;
	}

	/**
	 * Gives 0 to 255. PacketParser uses it to read the frame length byte.
	 */
	public static short toUnsignedShort(byte b) {
		return (short) (b & 0xFF);
	}

	/**
	 * A plain static increment; the first call returns 1.
	 */
	public static int nextId() {
		return ++counter;
	}
}
