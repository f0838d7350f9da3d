package com.solsaro.util;

public interface LogSink {
	void log(String tag, String message, int recordId);

}
