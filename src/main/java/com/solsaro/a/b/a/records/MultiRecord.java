/*
 * Mutable holder of nine numeric fields, six bytes and three shorts, all starting at zero.
 */
package com.solsaro.a.b.a.records;

public class MultiRecord {
    public byte counter;
    public short second;
    public byte third;
    public short fourth;
    public byte fifth;
    public byte sixth;
    public byte seventh;
    public byte temperatureAlert;
    public short flags;
}
