/*
 * Stand-in for the start-up hook of an outside SDK that JMain calls with stage 1 and stage 2 at the
 * end of its onCreate. The SDK itself is not part of the app; this records when each stage ran.
 */
package com.startup;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StartupTasks {
	private static final Map<Integer, Long> started = new LinkedHashMap<Integer, Long>();

	public static synchronized void start(int stage) {
		if (!started.containsKey(stage)) {
			started.put(stage, System.currentTimeMillis());
			Log.d("StartupTasks", "stage " + stage + " started");
		}
	}
}
