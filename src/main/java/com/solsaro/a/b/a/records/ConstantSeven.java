/*
 * Returns the fixed byte 7 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantSeven { public static byte getValue() { return 7; } }
