/*
 * Holds an int, a short and a byte; the copy constructor copies all three by value.
 */
package com.solsaro.a.b.a.records;

public class PackedState {
    public int value;
    public short time;
    public byte mode;

    public PackedState() {}
    public PackedState(PackedState source) {
        this.value = source.value;
        this.time = source.time;
        this.mode = source.mode;
    }
}
