/*
 * Plain data holder for the box's flight summary: every field is public and mutable, with no
 * checks, and anything left unset keeps Java's zero default.
 */
package com.solsaro.a.b.a.records;

/**
 * Flight summary (reply to GetSummary): the counter, twelve ints, one byte and three shorts.
 */
public class DeviceInfo {
    public byte counter;
    public int frameLostRx1;
    public int failSafeRx1;
    public int frameLostRx2;
    public int failSafeRx2;
    public int frameLostRx3;
    public int failSafeRx3;
    public int frameLostRx4;
    public int failSafeRx4;
    public int maxCurrentBatt1;
    public int maxCurrentBatt2;
    public int consumptionBatt1;
    public int consumptionBatt2;
    /**
     * A signed byte, so it holds only -128 to 127; the simulated box in the tests reports 23.
     */
    public byte maxTemperature;
    public short flightDuration;
    public short systemHoldDuration;
    public short systemFailSafeDuration;
}
