/*
 * Returns the fixed byte 2 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantTwoAlt { public static byte getValue() { return 2; } }
