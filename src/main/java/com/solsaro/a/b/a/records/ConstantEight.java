/*
 * Returns the fixed byte 8 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantEight { public static byte getValue() { return 8; } }
