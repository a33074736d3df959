/*
 * Writes the app's messages to the Android log under one fixed tag, through one shared instance,
 * at info, debug, warning or error level.
 */
package com.zenretor.dialogs;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class DebugLogger {
	public static final DebugLogger logger = new DebugLogger();
	private static final String TAG = "zscf";

	public void log(String text) {
		Log.i(TAG, text);
	}

	public void debug(String text) {
		Log.d(TAG, text);
	}

	public void info(String text) {
		Log.i(TAG, text);
	}

	public void warn(String text) {
		Log.w(TAG, text);
	}

	public void error(String text, Throwable e) {
		Log.e(TAG, text, e);
	}
}
