/*
 * Writes text to the stream as UTF-8 bytes. On KitKat and later it uses the StandardCharsets
 * constant; older releases look the charset up by name, and that lookup's checked exception is
 * covered by the IOException clause.
 */
package com.solsaro.lib403;

import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.solsaro.util.LogWriter;

public class Utf8LogWriter implements LogWriter {
	@Override
	public void write(OutputStream os, String text) throws IOException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			os.write(text.getBytes(StandardCharsets.UTF_8));
		else
			os.write(text.getBytes("UTF-8"));
	}
}
