/*
 * Plain mutable bundle of twelve numeric fields of mixed widths: ints, shorts and bytes. All of
 * them are primitives, so the copy constructor's field-by-field copy leaves the copy and its
 * source fully independent.
 */
package com.solsaro.a.b.a.records;

public class LargeState {
    public int userNotifications;
    public byte status;
    public short voltage1;
    public short voltage2;
    public short current1;
    public short current2;
    public int remaining1;
    public int remaining2;
    public short receiverStates;
    public byte temperature;
    public byte holdB;
    public int autoTestResult;

    public LargeState() {}
    /**
     * Any field added to the class must also be copied here, or copies will keep it at its zero
     * default.
     */
    public LargeState(LargeState source) {
        this.userNotifications = source.userNotifications;
        this.status = source.status;
        this.voltage1 = source.voltage1;
        this.voltage2 = source.voltage2;
        this.current1 = source.current1;
        this.current2 = source.current2;
        this.remaining1 = source.remaining1;
        this.remaining2 = source.remaining2;
        this.receiverStates = source.receiverStates;
        this.temperature = source.temperature;
        this.holdB = source.holdB;
        this.autoTestResult = source.autoTestResult;
    }
}
