/*
 * Mutable box for one int; the copy constructor copies just that value.
 */
package com.solsaro.a.b.a.records;

public class IntHolder {
    public int value;

    public IntHolder() {}
    public IntHolder(IntHolder source) {
        this.value = source.value;
    }
}
