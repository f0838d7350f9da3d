/*
 * Dumps the device log into a new timestamped file under the logs folder by running logcat as a
 * child process and waiting for it to exit; any errors are only printed.
 */
package com.solsaro.lib403;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatDumper {
	public static void dumpLogcat() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEEdd-MMM-HH-mm-ss");
			File file = new File(AppDirs.logsDir, dateFormat.format(new Date()) + "-Logcat.txt");
			file.createNewFile();
			// The -d flag makes logcat dump its buffer and exit, so the waitFor call below returns
			// instead of blocking.
			String cmd = "logcat -d -v threadtime -r 500000 -n 9 -f " + file.getAbsolutePath();
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
