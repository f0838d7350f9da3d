/*
 * Returns the fixed byte 1 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantOneH { public static byte getValue() { return 1; } }
