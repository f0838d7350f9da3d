/*
 * Mutable holder of two bytes, both zero by default.
 */
package com.solsaro.a.b.a.records;

public class PairRecord {
    public byte counter;
    public byte status;
}
