/*
 * Returns the fixed byte 5 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantFive { public static byte getValue() { return 5; } }
