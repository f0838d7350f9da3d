/*
 * Mutable holder of a byte and two shorts, zero by default.
 */
package com.solsaro.a.b.a.records;

public class TripleRecord {
    public byte counter;
    public short calibrationMin;
    public short calibrationMax;
}
