/*
 * Mutable holder of a byte and two 18-entry arrays, one of bytes and one of shorts.
 */
package com.solsaro.a.b.a.records;

public class TableRecord {
    public byte counter;
    public byte[] values = new byte[18];
    public short[] shorts = new short[18];
}
