/*
 * Returns the fixed byte 3 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantThree { public static byte getValue() { return 3; } }
