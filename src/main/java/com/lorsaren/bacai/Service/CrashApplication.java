/*
 * Records itself as the static instance and initialises AppConfig in onCreate; addActivity,
 * removeActivity and finishAll keep a static list of activities.
 */
package com.lorsaren.bacai.Service;

import android.app.Activity;
import android.app.Application;

import com.zenretor.dialogs.AppConfig;

import java.util.LinkedList;

/**
 * The application: keeps the open pages so that a logout or exit can close them all.
 */
public class CrashApplication extends Application {
	private static CrashApplication instance;
	private static final LinkedList<Activity> activities = new LinkedList<Activity>();

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.init(this);
	}

	public static void addActivity(Activity activity) {
		// Duplicates are skipped, so each activity is in the list at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		// Iterates over a copy, so an activity that removes itself while finishing does not
		// disturb the loop.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
