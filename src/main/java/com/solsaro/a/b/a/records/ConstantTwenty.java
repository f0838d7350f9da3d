/*
 * Returns the fixed byte 20 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantTwenty { public static byte getValue() { return 20; } }
