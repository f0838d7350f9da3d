package com.solsaro.protocol;

/**
 * Class with no fields or methods.
 */
public class Frame {
}
