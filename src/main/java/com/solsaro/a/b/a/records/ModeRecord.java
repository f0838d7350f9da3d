package com.solsaro.a.b.a.records;

/**
 * Mutable holder of five primitive fields, all zero until assigned.
 */
public class ModeRecord {
    public byte kind;
    public int value;
    public short x;
    public short y;
    public short z;
}
