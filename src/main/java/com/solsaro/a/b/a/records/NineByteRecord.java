/*
 * Mutable pair of one byte counter and a 9-byte array.
 */
package com.solsaro.a.b.a.records;

public class NineByteRecord {
    public byte counter;
    public byte[] data = new byte[9];
}
