/*
 * Returns the fixed byte 4 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantFour { public static byte getValue() { return 4; } }
