/*
 * Callback contract with one method taking an int and one taking nothing.
 */
package com.solsaro.a.b.listeners;

public interface Listener {
    void onValue(int v);

    void onDone();
}
