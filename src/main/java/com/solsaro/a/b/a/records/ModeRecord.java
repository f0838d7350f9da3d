/*
 * Mutable holder of a byte, an int and three shorts, all zero-initialized.
 */
package com.solsaro.a.b.a.records;

public class ModeRecord {
    public byte counter;
    public int capacity;
    public short x;
    public short remainingCapacityAlert;
    public short voltageAlert;
}
