/*
 * Returns the fixed byte 18 on every call and holds no state.
 */
package com.solsaro.a.b.a.records;

public class ConstantEighteen { public static byte getValue() { return 18; } }
