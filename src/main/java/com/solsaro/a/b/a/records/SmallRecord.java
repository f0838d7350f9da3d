package com.solsaro.a.b.a.records;

/**
 * Mutable holder; both fields stay zero until a caller assigns them.
 */
public class SmallRecord {
    public byte code;
    public short count;
}
