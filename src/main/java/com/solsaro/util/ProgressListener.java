package com.solsaro.util;

/**
 * Single callback taking a float progress value; no range is enforced here.
 */
public interface ProgressListener {
	void onProgress(float progress);
}
