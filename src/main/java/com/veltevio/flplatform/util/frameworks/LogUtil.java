/*
 * Writes debug-level logcat lines under one fixed tag; a caller's tag goes in front of the message
 * instead.
 */
package com.veltevio.flplatform.util.frameworks;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "FLPlatform";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(TAG, tag + ": " + msg);
	}
}
