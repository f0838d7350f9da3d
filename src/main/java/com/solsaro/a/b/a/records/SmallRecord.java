/*
 * Mutable holder of one byte and one short, zero by default.
 */
package com.solsaro.a.b.a.records;

public class SmallRecord {
    public byte counter;
    public short count;
}
