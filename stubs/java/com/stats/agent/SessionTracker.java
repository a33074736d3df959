/*
 * Stand-in for the usage-statistics agent (an outside SDK) that ActivityInterface tells when the app
 * comes back to the foreground. It sends nothing anywhere; it counts the resumes and keeps the time of
 * the last one in the "SessionTracker" preferences.
 */
package com.stats.agent;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionTracker {
	private static SessionTracker instance = null;
	private final SharedPreferences prefs;

	private SessionTracker(Context context) {
		prefs = context.getSharedPreferences("SessionTracker", Context.MODE_PRIVATE);
	}

	public static synchronized SessionTracker get(Context context) {
		if (instance == null) {
			instance = new SessionTracker(context.getApplicationContext());
		}
		return instance;
	}

	public void resume() {
		prefs.edit().putInt("resumeCount", prefs.getInt("resumeCount", 0) + 1)
				.putLong("lastResume", System.currentTimeMillis()).commit();
	}
}
