package com.solsaro.util;

/**
 * Connection posts listener notices through post and ignores its result.
 */
public interface Dispatcher {
	boolean post(Runnable r);
}
