/*
 * Static state shared across the app. init creates the preferences manager once from the
 * application context. loadConfig runs init, loads the four preference groups and reads the risk
 * text. Two builders compose the account-expiry and renewal messages.
 */
package com.zenretor.dialogs;

import android.content.Context;

import com.net.push.PrefsManager;
import com.lorsaren.dfcf.R;

/**
 * App-wide settings: the saved preferences (ColumnConfig), the servers chosen at login and the
 * state flags the screens share.
 */
public final class AppConfig {
	/**
	 * Stays null until init or loadConfig runs.
	 */
	public static PrefsManager ColumnConfig = null;
	public static String packageName = "";
	public static String appTitle = "";
	public static String appVersion = "";
	public static int textSize = 16;
	public static String userName = "";
	public static String userPassword = "";
	public static boolean promptServerSelect = false;
	public static boolean sameUser = false;
	public static String[] serverIps = null;
	public static String[] serverNames = null;
	public static String[] hostNames = null;
	public static String authServerIp = "";
	public static String authServerPort = "";
	public static String quoteServerIp = "";
	public static String quoteServerPort = "";
	public static String loginHost = "";
	public static String loginPort = "";
	public static String serverHost = "";
	public static String serverPort = "";
	public static int reconnectTimes = 0;
	public static int connectState = 0;
	public static boolean connected = true;
	public static boolean refreshPending = false;
	public static boolean lowMemory = false;
	public static String deviceId = "";
	public static int launchCount = 0;
	public static String channelType = "0";
	public static String channel = "1";
	public static String flavor = "1";
	public static String marketSwitch = "0";
	public static String refreshMode = "0";
	public static String noticeMode = "0";
	public static String callEnabled = "1";
	public static int currentPageId = 0;
	public static int mainPageIndex = 0;
	public static int tradePageIndex = 0;
	public static int tradeTabIndex = 0;
	public static int tradeSource = 0;
	public static int tradeLoginState = 0;
	public static boolean tradeLoginOpened = false;
	public static boolean tradeLoggedIn = false;
	public static boolean tradeActive = false;
	public static boolean quoteActive = false;
	public static boolean tradeSessionOpen = false;
	public static int refreshInterval = 0;
	public static int riskHintFlag = 0;
	public static boolean riskConfirmed = false;
	private static String riskText = "";

	public static void init(Context context) {
		// Only the first call builds the manager; later calls, even with another context, keep the
		// first one.
		if (ColumnConfig == null) {
			// Built on the application context rather than the caller's, so the stored manager is
			// not tied to one screen.
			ColumnConfig = new PrefsManager(context.getApplicationContext(), (byte) 0);
		}
	}

	public static void loadConfig(Context context) {
		init(context);
		ColumnConfig.loginPrefs.load();
		ColumnConfig.layoutPrefs.load();
		ColumnConfig.settings.load();
		ColumnConfig.syncSettings.load();
		// riskText stays empty until this runs, so getRiskText returns "" before loadConfig.
		riskText = context.getString(R.string.fengxiantishi);
	}

	public static String getRiskText() {
		return riskText;
	}

	/**
	 * Appends days and date verbatim, adds info on its own line when it is non-empty, and adds a
	 * renewal hint when url is non-empty; the url itself is never included.
	 */
	public static CharSequence expiryReminder(String days, String date, String info, String url) {
		StringBuilder text = new StringBuilder();
		text.append("您的账号将于").append(date).append("到期，剩余").append(days).append("天。");
		// A null info or url is skipped just like an empty one.
		if (info != null && !info.equals("")) {
			text.append("\n").append(info);
		}
		if (url != null && !url.equals("")) {
			text.append("\n").append("如需续费请点击“续费”。");
		}
		return text.toString();
	}

	public static CharSequence renewReminder(String info, String url) {
		// Adds the same optional lines as expiryReminder after a fixed expired notice.
		StringBuilder text = new StringBuilder("您的账号已到期。");
		if (info != null && !info.equals("")) {
			text.append("\n").append(info);
		}
		if (url != null && !url.equals("")) {
			text.append("\n").append("如需续费请点击“续费”。");
		}
		return text.toString();
	}
}
