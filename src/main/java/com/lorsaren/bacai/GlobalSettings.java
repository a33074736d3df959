/*
 * Plain static fields with no logic of their own: screens read and assign them directly, so a
 * value set on one screen is seen by every other.
 */
package com.lorsaren.bacai;

/**
 * Screen metrics, language and start-up settings shared by every screen.
 */
public final class GlobalSettings {
	public static int language = 0;
	/**
	 * Defaults in force until real metrics are stored: density 1.0 on a 480 by 800 screen.
	 */
	public static float density = 1.0f;
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int drawerBottom = 0;
	public static int buttonHeight = 0;
	public static int tabBarHeight = 0;
	public static int menuHeight = 0;
	public static int headerHeight = 0;
	public static int statusBarHeight = 0;
	public static int titleHeight = 0;
	public static int contentHeight = 0;
	public static int portraitRows = 0;
	public static int maxRows = 0;
	/**
	 * Row height starts at 40, while the other layout sizes start at 0.
	 */
	public static int rowHeight = 40;
	public static int chartWidth = 0;
	public static int infoWidth = 0;
	public static int wideInfoWidth = 0;
	public static String serverHost = "";
	public static String serverPort = "";
	public static String serverPath = "";
	public static int timeoutMs = 0;
	public static int retryLimit = 0;
	public static String cacheDir = "";
	public static String appKey = "";
	public static String userId = "";
	public static String deviceId = "";
}
