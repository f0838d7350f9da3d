/*
 * Mutable pair of one byte counter and a 32-byte array.
 */
package com.solsaro.a.b.a.records;

public class ByteBuffer32C {
    public byte counter;
    public byte[] data = new byte[32];
}
