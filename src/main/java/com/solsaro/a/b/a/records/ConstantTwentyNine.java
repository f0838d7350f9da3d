/*
 * Returns the fixed byte 29 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantTwentyNine { public static byte getValue() { return 29; } }
