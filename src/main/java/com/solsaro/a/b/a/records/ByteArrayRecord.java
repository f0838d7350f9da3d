/*
 * Mutable holder of an int, a byte and a 32-byte array; the copy constructor clones the array, so
 * the copy and its source never share bytes.
 */
package com.solsaro.a.b.a.records;

public class ByteArrayRecord {
    public int value;
    public byte kind;
    public byte[] data = new byte[32];

    public ByteArrayRecord() {}
    public ByteArrayRecord(ByteArrayRecord source) {
        this.value = source.value;
        this.kind = source.kind;
        this.data = source.data.clone();
    }
}
