/*
 * Sets up app-wide services when the process starts. attachBaseContext installs multidex first,
 * since it runs before onCreate. onCreate then starts crash reporting, points the file logger at
 * the logs directory, clears the device log buffer and starts the BLE service.
 */
package com.solsaro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.solsaro.lib403.AppDirs;
import com.solsaro.lib403.Utf8LogWriter;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.util.Logger;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

public class Application44W extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics(), new Answers());

		// This only records the directory and writer. No log file is opened until Logger is
		// enabled and writes a line.
		Logger.configure(AppDirs.logsDir, new Utf8LogWriter());

		try {
			// Launches a separate process to empty the logcat buffer. If it cannot start, the
			// trace is printed and startup goes on to start the service.
			Runtime.getRuntime().exec("logcat -c");
		} catch (IOException e) {
			e.printStackTrace();
		}

		startService(new Intent(this, BleService.class));

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
