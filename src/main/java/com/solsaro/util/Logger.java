/*
 * Static logger that always sends messages to the Android log. It also writes them to a file when
 * enabled. The file is opened on the first enabled write, named by the current time, inside
 * logDir, and kept open until close or setEnabled(false). configure must be called before that
 * first enabled write, because writeLine uses logDir and writer without null checks.
 */
package com.solsaro.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {

	/**
	 * Used for both line prefixes and file names. Both callers of formatTimestamp run inside
	 * synchronized writeLine.
	 */
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("EEEdd MMM yyyy-HH-mm-ss");
	private static LogWriter writer;
	private static File logDir;
	private static FileOutputStream stream;

	public static FileOutputStream getStream() {
		return stream;
	}

	@SuppressWarnings("UnusedParameters")
	private static String formatTimestamp(Date time) {
		return timestampFormat.format(new Date());
	}

	public static void configure(File logDir, LogWriter writer) {
		Logger.writer = writer;
		Logger.logDir = logDir;
	}

	/**
	 * For example, tag PARSE and message "buffer override" become "PARSE : buffer override" in the
	 * file.
	 */
	public static void logTagged(String tag, String msg) {
		Log.d(tag, msg);
		writeLine(tag + " : " + msg);
	}

	public static void log(String msg) {
		Log.d("Logger", msg);
		writeLine(msg);
	}

	private static synchronized void writeLine(String msg) {
		// enabled starts false, so nothing goes to a file until setEnabled(true) is called.
		if (!enabled) {
			return;
		}

		// The mkdirs result is ignored. If the file can't be opened, every later enabled call
		// tries again.
		if (stream == null) {
			logDir.mkdirs();
			stream = openLogFile();
			// No file could be made: the line still went to the device log.
			if (stream == null) {
				return;
			}
		}

		String line = formatTimestamp(Calendar.getInstance().getTime()) + " " + msg + "\n";

		try {
			writer.write(stream, line);
			// Flushing each line keeps the file complete up to the last message if the process
			// dies.
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void close() {
		if (stream != null) {
			try {
				// Clearing the field before closing means the next writeLine opens a fresh file,
				// even if flush or close throws.
				OutputStream stream = Logger.stream;

				Logger.stream = null;
				stream.flush();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static FileOutputStream openLogFile() {
		String fileName = formatTimestamp(Calendar.getInstance().getTime()) + "-Logger.txt";

		File logFile = new File(logDir, fileName);
		try {
			// FileOutputStream truncates an existing file. Two files opened within the same second
			// share a name, so the second overwrites the first.
			logFile.createNewFile();
			return new FileOutputStream(logFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void logException(IOException ex) {

		ex.printStackTrace();
		if (Logger.getStream() != null) {
			// Writes the trace straight into the current file, with no timestamp and without the
			// LogWriter.
			ex.printStackTrace(new PrintStream(Logger.getStream()));
		}
	}

	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
		// Disabling closes the file, so enabling again starts a new, newly named file.
		if(!enabled) {
			close();
		}
	}

	public static boolean isEnabled() {
		return Logger.enabled;
	}

	public static File getLogDir() {
		return Logger.logDir;
	}
}
