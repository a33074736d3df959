/*
 * Holds process-wide start-up settings in static fields that load() fills from private shared
 * preferences. Until load runs, and for any key that was never saved, the strings stay empty and
 * the numbers stay zero.
 */
package com.common.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsaren.bacai.Service.CrashApplication;

/**
 * The start-up settings kept in the "StartupConfig" preferences, read back when the app is started
 * again without its login screen.
 */
public final class StartupConfig {
	public static String host = "";
	public static String port = "";
	public static String path = "";
	public static int timeout = 0;
	public static int retry = 0;
	public static String cacheDir = "";
	public static String appKey = "";
	public static String userId = "";
	public static String deviceId = "";

	/**
	 * Reads through CrashApplication.getInstance(), and each call overwrites all nine fields with
	 * the stored values or their empty or zero defaults.
	 */
	public static void load() {
		SharedPreferences prefs = CrashApplication.getInstance().getSharedPreferences("StartupConfig", Context.MODE_PRIVATE);
		host = prefs.getString("host", "");
		port = prefs.getString("port", "");
		path = prefs.getString("path", "");
		timeout = prefs.getInt("timeout", 0);
		retry = prefs.getInt("retry", 0);
		cacheDir = prefs.getString("cacheDir", "");
		appKey = prefs.getString("appKey", "");
		userId = prefs.getString("userId", "");
		deviceId = prefs.getString("deviceId", "");
	}
}
