/*
 * Fixed File paths resolved once at class load: a root folder on external storage with models and
 * logs subfolders. Building these File objects does not create the directories.
 */
package com.solsaro.lib403;

import android.os.Environment;

import java.io.File;

public class AppDirs {
	public static final File rootDir = new File(Environment.getExternalStorageDirectory(), "SolsaRo");
	public static final File modelsDir = new File(rootDir, "models");
	public static final File logsDir = new File(rootDir, "logs");
}
