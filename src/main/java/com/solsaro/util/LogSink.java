package com.solsaro.util;

/**
 * Connection only stores one of these and returns it from getLogSink.
 */
public interface LogSink {
	void log(String action, String extraName, int id);

}
