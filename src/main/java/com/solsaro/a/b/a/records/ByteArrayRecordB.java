/*
 * Holds an int and a 9-byte array; the copy constructor clones the array instead of sharing it.
 */
package com.solsaro.a.b.a.records;

public class ByteArrayRecordB {
    public int value;
    public byte[] data = new byte[9];

    public ByteArrayRecordB() {}
    public ByteArrayRecordB(ByteArrayRecordB source) {
        this.value = source.value;
        this.data = source.data.clone();
    }
}
