package com.solsaro.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Logger passes each timestamped line and its open file here. A thrown IOException is printed, and
 * that line is lost.
 */
public interface LogWriter {
	void write(OutputStream stream, String text) throws IOException;
}
