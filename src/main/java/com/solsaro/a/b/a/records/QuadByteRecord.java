/*
 * Mutable holder of four bytes, all zero by default.
 */
package com.solsaro.a.b.a.records;

public class QuadByteRecord {
    public byte counter;
    public byte second;
    public byte major;
    public byte minor;
}
