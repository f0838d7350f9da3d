/*
 * Holds an int, a short and a byte; copying duplicates all three, so the copy stays independent of
 * its source.
 */
package com.solsaro.a.b.a.records;

public class PackedStateB {
    public int value;
    public short position;
    public byte mode;

    public PackedStateB() {}
    public PackedStateB(PackedStateB source) {
        this.value = source.value;
        this.position = source.position;
        this.mode = source.mode;
    }
}
