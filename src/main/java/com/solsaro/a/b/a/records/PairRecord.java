package com.solsaro.a.b.a.records;

/**
 * Mutable pair of bytes; both stay zero until a caller assigns them.
 */
public class PairRecord {
    public byte first;
    public byte second;
}
