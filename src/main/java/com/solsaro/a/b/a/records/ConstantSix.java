/*
 * Returns the fixed byte 6 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantSix { public static byte getValue() { return 6; } }
