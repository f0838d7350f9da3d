package com.solsaro.a.b.a.records;

public class PackedState {
    public int value;
    public short flags;
    public byte mode;

    public PackedState() {}
    /**
     * Copies all three primitive fields; a null source throws NullPointerException.
     */
    public PackedState(PackedState source) {
        this.value = source.value;
        this.flags = source.flags;
        this.mode = source.mode;
    }
}
