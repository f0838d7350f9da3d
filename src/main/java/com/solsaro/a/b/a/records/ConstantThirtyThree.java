/*
 * Returns the fixed byte 33 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantThirtyThree { public static byte getValue() { return 33; } }
