/*
 * Runs the login screen of a stock-quote app and starts either a guest login or a saved-credential
 * login. onCreate loads persisted config and login prefs, picks the rise/fall color scheme, binds
 * views and listeners, and may log in automatically. Each login path fills marketData's account
 * fields plus the static AppConfig and LoginState values, then calls
 * marketData.loginHandler.login; validateLogin shuffles the configured servers first and writes
 * the chosen address into AppConfig. Outcomes arrive as integer ids in onMessage. It switches
 * between the welcome, login, server-select and logging panels, shows dialogs, and on success
 * saves layout metrics and opens HomeFramework.
 */
package com.lorsaren.bacai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;
import com.elsalix.framework.HomeFramework;
import com.elsalix.login.LoginState;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.MessageDispatcher;
import com.net.push.PrefsManager;
import com.startup.StartupTasks;
import com.lorsaren.dfcf.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 
 * 此类为程序前台展示类
 * <p>
 * 
 */
public class JMain extends ActivityInterface {
	/** TextView控件 */
	TextView loggingText;
	private TextView disclaimerText;
	TextView messageText;
	/** CheckBox控件 */
	CheckBox autoSaveBox;
	CheckBox autoLoginBox;
	/** ImageView控件 */
	private ImageView drawerHeightView;
	EditText nameInput;
	EditText pwdInput;
	/** TextView控件 */
	private TextView registerText;
	/** AlertDialog控件 */
	AlertDialog reminderDialog;
	/**
	 * startFlag through newsContent come from the launching intent's extras in onCreate and are
	 * passed on unchanged to HomeFramework in the success case of onMessage.
	 */
	private String startFlag;
	private String infoId;
	private String infoTypeName;
	private String createTime;
	private String newsTitle;
	private String newsContent;
	private TextView guestLoginText;
	/** LinearLayout控件 */
	LinearLayout loginBeforeLayout;
	LinearLayout loginAfterLayout;
	/** RelativeLayout控件 */
	RelativeLayout disclaimerLayout;
	RelativeLayout welcomeLayout;
	/** MultiButtonDialog控件 */
	MultiButtonDialog exitMenuDialog;
	/** Button控件 */
	Button loginButton;
	Button cancelLoginButton;
	Button cancelButton;
	/** Button控件 */
	private Button disclaimerCancelButton;
	private Button disclaimerOkButton;
	Button selectBestButton;
	/** ListView控件 */
	ListView serverList;
	/** TableLayout控件 */
	TableLayout loginTable;
	TableLayout loggingTable;
	TextView loggingNameText;
	TableLayout serverSelectTable;
	/**
	 * Set true in onCreate once config is loaded; message 3 only switches to the server-select
	 * panel when this and AppConfig.promptServerSelect are both true.
	 */
	boolean initialized;
	/**
	 * Message 36 opens HomeFramework only when this is true; startLogin (after validation passes),
	 * guestLogin and the automatic guest branch of onCreate set it.
	 */
	boolean loginReady;
	CheckBox noHintBox;
	/**
	 * Dispatcher singleton fetched and attached in onCreate; the code reads its account fields,
	 * loginHandler, selectedServers and authInfo.
	 */
	public MessageDispatcher marketData = null;
	private ArrayAdapter serverAdapter = null;
	/**
	 * Points at AppConfig.ColumnConfig from onCreate on; onDestroy and the success path set it to
	 * null, and onKeyDown and validateLogin dereference it unchecked, so they need it set.
	 */
	PrefsManager session = null;
	boolean serverSelected = false;
	boolean loginInProgress = false;
	/**
	 * Lets message 64 show its dialog once; the dialog clears the flag and enableAuthError sets it
	 * again.
	 */
	boolean canShowAuthError = true;
	private boolean pendingConfig = true;
	private String lastError = null;
	String userName = null;
	String password = null;
	/**
	 * Keeps the last non-empty inherited message seen by onMessage.
	 */
	private String pendingMessage = "";
	/** 到期提醒天数，默认赋值为-1 */
	int reminderDays = -1;
	public String filterName = "";
	/** 是否显示服务器错误提示 */
	boolean showServerErrors = true;
	/**
	 * ARGB color ints copied into ColorScheme by onCreate; alternateColors decides which pair
	 * marks rises and which marks falls.
	 */
	private int darkRedColor = -5884927;
	private int redColor = -53205;
	private int greenColor = -16719605;
	private int darkGreenColor = -14060782;
	/**
	 * Cleared by showLoginTable, onCreate and messages 81 and 64; startLoading sets it.
	 */
	boolean loadingInProgress = false;
	/**
	 * Decoded in onCreate as the welcome background and recycled in onDestroy.
	 */
	private Bitmap welcomeBitmap = null;
	private String cachedInfo = null;

	/**
	 * Parses a yyyy-MM-dd string and reformats it with Chinese year, month and day markers for the
	 * expiry reminder text; the parse error is only printed, so the format call gets a null Date.
	 */
	private static String formatChineseDate(String date) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = sdf2.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf1.format(date1);
	}

	/**
	 * Shows a message under the app title string; its single button uses DismissClickListener.
	 */
	private void showMessageDialog(Context context, String message) {
		AlertDialog alertDialog = new android.app.AlertDialog.Builder(context)
				.setIcon(null)
				.setTitle(R.string.local_service_started)
				.setMessage(message)
				.setNegativeButton(R.string.dialog_yes, new DismissClickListener(this)).create();
		alertDialog.show();
	}

	/**
	 * Log marker written when message 14210 arrives.
	 */
	public static void logLoginView() {
		Log.e("loginView", "loginView");
	}

	/**
	 * Shows the inherited message field rather than a parameter; the button uses
	 * QuitClickListener, which messages 37 and 85 rely on.
	 */
	private void showErrorDialog(Context context) {
		AlertDialog alertDialog = new android.app.AlertDialog.Builder(context)
				.setIcon(null)
				.setTitle(R.string.local_service_started)
				.setMessage(message)
				.setNegativeButton(R.string.dialog_yes, new QuitClickListener(this)).show();
	}

	/**
	 * Log marker written by message 14209 and by the guest login paths.
	 */
	public static void logLoggingView() {
		Log.e("loginningView", "loginningView");
	}

	/** 菜单项名称 */
	static String[] menuNames() {
		// Four labels, index-aligned with menuIcons: entry i here goes with icon i there.
		return new String[] { "设置", "关于", "帮助", "退出登錄" };
	}

	/** 菜单项图标 */
	static int[] menuIcons() {
		// Keep this order in step with menuNames.
		return new int[] { R.drawable.icon_menu_netsetup,
				R.drawable.icon_menu_about, R.drawable.icon_menu_help,
				R.drawable.icon_menu_exit };
	}

	final void showWelcome() {
		// Hides the login form behind the welcome panel while an automatic login runs.
		welcomeLayout.setVisibility(View.VISIBLE);
		loginTable.setVisibility(View.GONE);
	}

	void showLoginTable() {
		// Returning to the form also ends the loading state.
		loadingInProgress = false;
		welcomeLayout.setVisibility(View.GONE);
		loginTable.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the adapter from marketData.selectedServers on each call, so repeated message 3
	 * replaces the list instead of appending. It also sets cancelButton to ServerCancelListener,
	 * which overrides the listener set in onCreate or by message 49.
	 */
	final void loadServerList() {
		int nServers = marketData.selectedServers.length;
		serverAdapter = new ArrayAdapter(this, R.layout.quoteserverlist);
		for (int i = 0; i < nServers; i++) {
			serverAdapter.add(String.valueOf(marketData.selectedServers[i].name));
		}
		serverList.setAdapter(serverAdapter);
		serverList.setCacheColorHint(Color.TRANSPARENT);
		serverList.setOnItemClickListener(new ServerItemClickListener(this));
		cancelButton.setOnClickListener(new ServerCancelListener(this));
	}

	/**
	 * Static helpers taking the activity let the listener classes change its state.
	 */
	static void startLoading(JMain main) {
		main.loadingInProgress = true;
	}

	/** 以游客身份登录 */
	static void guestLogin(JMain main) {
		main.loginReady = true;
		logLoggingView();
		Log.e("devlog", "延时登录1");
		main.marketData.account = "guest";
		main.marketData.password = "guest";
		AppConfig.userName = main.marketData.account;
		AppConfig.userPassword = main.marketData.password;
		LoginState.accountType = "0";
		LoginState.loginType = "0";
		LoginState.guest = true;
		LoginState.registered = false;
		main.marketData.loginHandler.login(AppConfig.userName, AppConfig.userPassword);
		main.session.loginPrefs.autoLogin = 1;
		main.session.loginPrefs.save();
	}

	static void enableAuthError(JMain main) {
		main.canShowAuthError = true;
	}

	public final void startLogin() {
		// A fresh SecureRandom value is stored in LoginState and saved to prefs before the login
		// request goes out.
		LoginState.wxCode = new SecureRandom().nextInt() + "";

		AppConfig.ColumnConfig.loginPrefs.wxCode = LoginState.wxCode;
		AppConfig.ColumnConfig.loginPrefs.save();

		HashMap params = new HashMap();
		params.put("mth", "9");
		params.put("username", userName);
		params.put("password", password);
		params.put("WxCode", LoginState.wxCode);

		showServerErrors = true;
		// validateLogin returns true on failure, so login starts only when both input fields are
		// non-empty. autoLogin is saved as 1 either way.
		if (!validateLogin(false)) {
			loginReady = true;
			marketData.account = "android";
			marketData.password = "888888";
			// Uses this class's userName and password fields, not the current text of the inputs.
			marketData.account = userName;
			marketData.password = password;
			LoginState.loginType = "1";
			LoginState.accountType = "1";
			LoginState.guest = false;
			LoginState.registered = true;
			AppConfig.userName = marketData.account;
			AppConfig.userPassword = marketData.password;
			marketData.loginHandler.login(AppConfig.userName, AppConfig.userPassword);
		}
		session.loginPrefs.autoLogin = 1;
		session.loginPrefs.save();
	}

	@Override
	public final void onMessage(int msgId) {
		// message and extraMessage are inherited fields set alongside msgId. A non-empty message
		// is kept in pendingMessage before the switch runs.
		if (!"".equals(message)) {
			pendingMessage = message;
		}

		switch (msgId) {
		// Ends loading and, if server errors are shown, reports the quote-server failure.
		case 81:
			loadingInProgress = false;

			if (showServerErrors) {
				showMessageDialog(this,
						getString(R.string.dialog_msg_hqserverfalse));
			}
			break;

		case 64:
			// Clears the cached auth data on every 64, but shows the dialog only while
			// canShowAuthError is true.
			loadingInProgress = false;
			AppConfig.ColumnConfig.authCache.clear();
			if (canShowAuthError && showServerErrors) {
				canShowAuthError = false;
				showMessageDialog(this,
						getString(R.string.dialog_msg_authserverfalse));
			}
			break;

		case 884:
			marketData.startTimer();
			break;

		case 2:
			// 进行系统升级
			final String updateMessage = message;
			android.app.AlertDialog addDialog = new android.app.AlertDialog.Builder(
					this)
					.setIcon(null)
					.setTitle(R.string.local_service_started)
					.setMessage(updateMessage)
					.setNegativeButton(R.string.dialog_exit, new ExitClickListener(this))
					.setPositiveButton(R.string.dialog_updata, new UpdateClickListener(this)).show();
			break;

		case 3:
			if (AppConfig.promptServerSelect && initialized) {
				loginTable.setVisibility(View.GONE);
				serverSelectTable.setVisibility(View.VISIBLE);
				loggingTable.setVisibility(View.GONE);
				serverSelected = true;
			}
			// The button and list are prepared even when the server-select panel stays hidden.
			selectBestButton.setEnabled(true);
			loadServerList();
			break;

		case 37:
			// 37 and 85 both return to the form and show the inherited message with a quit button.
			showLoginTable();
			showErrorDialog(JMain.this);
			break;

		case 85:
			showLoginTable();
			showErrorDialog(JMain.this);
			break;

		case 1365:
			messageText.setText(message);
			lastError = message;
			break;

		case 49:
			// After 49 the cancel button retries login; loggingText shows extraMessage while
			// lastError keeps message.
			cancelButton.setOnClickListener(new LoginRetryListener(this));
			loggingText.setText(extraMessage);
			lastError = message;
			break;

		case 905:
			// 905 is re-sent as 36, the success path below.
			ActivityHelper.sendMessage(36);
			break;

		case 36:
			try {
				// Push service errors are swallowed so the success path always continues.
				stopPushService();
			} catch (Exception ex) {

			}

			// Captures view geometry, valid only after layout, so later screens can use it.
			GlobalSettings.drawerBottom = drawerHeightView.getBottom();
			GlobalSettings.buttonHeight = cancelButton.getHeight();

			messageText.setText(R.string.dialog_msg_loginsuccess);

			session.loginPrefs.version = appVersion;
			// promptFlag 1 means the no-hint box was checked; onCreate turns promptFlag 0 into
			// promptServerSelect true.
			session.loginPrefs.promptFlag = noHintBox.isChecked() ? 1 : 0;
			session.loginPrefs.save();

			session.layoutPrefs.tabBarHeight = GlobalSettings.tabBarHeight;
			session.layoutPrefs.buttonHeight = GlobalSettings.buttonHeight;
			session.layoutPrefs.drawerBottom = GlobalSettings.drawerBottom;
			session.layoutPrefs.menuHeight = GlobalSettings.menuHeight;
			session.layoutPrefs.headerHeight = GlobalSettings.headerHeight;
			session.layoutPrefs.screenHeight = GlobalSettings.screenHeight;
			session.layoutPrefs.screenWidth = GlobalSettings.screenWidth;
			session.layoutPrefs.statusBarHeight = GlobalSettings.statusBarHeight;
			session.layoutPrefs.titleHeight = GlobalSettings.titleHeight;

			// Layout values are saved before finish so the next launch can read them.
			session.layoutPrefs.save();
			if (loginReady) {
				HomeFramework.fromLogin = true;

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("start_flag", this.startFlag);
				bundle.putString("info_id", this.infoId);
				bundle.putString("info_type_name", this.infoTypeName);
				bundle.putString("create_time", this.createTime);
				bundle.putString("title", this.newsTitle);
				bundle.putString("content", this.newsContent);

				intent.putExtras(bundle);

				intent.setClass(JMain.this, HomeFramework.class);
				// Clears any activities above HomeFramework if it is already in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				JMain.this.startActivity(intent);
				// Dropped after the handoff; code that runs on this activity later must not use
				// session.
				session = null;
				finish();
			}
			break;

		case 869:
			// Integer.parseInt throws NumberFormatException if remainingDays is not numeric.
			reminderDays = Integer.parseInt(marketData.authInfo.remainingDays);
			final String purchaseUrl = marketData.authInfo.renewUrl;
			final String reminderInfo = marketData.authInfo.expiryInfo;
			final String reminderDate = marketData.authInfo.expiryDate;

			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(
					R.layout.layout_dialog_exreminder, null);

			TextView reminderText = (TextView) dialogView
					.findViewById(R.id.tvremider);
			Button renewButton = (Button) dialogView
					.findViewById(R.id.btnReminderRenew);
			CheckBox noMoreReminder = (CheckBox) dialogView
					.findViewById(R.id.cbNoMoreReminder);
			reminderDialog = new AlertDialog.Builder(JMain.this)
					.setTitle(null)
					.setView(dialogView)
					.setPositiveButton(R.string.dialog_yes,
							new ReminderConfirmListener(this, noMoreReminder)).setCancelable(false).show();
			renewButton.setOnClickListener(new ReminderRenewListener(this, purchaseUrl));
			// Zero or more days gives the countdown text with the formatted expiry date; a
			// negative count gives the renewal text.
			if (reminderDays >= 0) {
				reminderText.setText(AppConfig.expiryReminder(Integer.toString(reminderDays),
						formatChineseDate(reminderDate), reminderInfo, purchaseUrl));
			} else {
				reminderText.setText(AppConfig.renewReminder(reminderInfo, purchaseUrl));
			}
			// An empty renewUrl disables the renew button.
			if (purchaseUrl.equals("")) {
				renewButton.setEnabled(false);
			}
			break;

		case 39:
			// 39 leaves for MTradeLoginPage and closes this screen.
			Intent mTradeIntent = new Intent(this, MTradeLoginPage.class);
			startActivity(mTradeIntent);
			finish();
			break;

		case 5:
			// 5 asks the login handler to reconnect.
			marketData.loginHandler.reconnect();
			break;
		case 14209:
			logLoggingView();
			break;
		case 14210:
			logLoginView();
		}
	}

	@Override
	protected final void initViews(ActivityInterface activity) {
		// Portrait and landscape use separate layouts; any other orientation value sets no content
		// view.
		int screenOrientation = getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setContentView(R.layout.layout_quotelogin);
		} else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setContentView(R.layout.layout_land_quotelogin);
		}
	}

	/**
	 * Returns true when login must not proceed, and false once server and prefs are set. With
	 * enterGuest true the empty-field check is skipped and prefs are left alone.
	 */
	public final boolean validateLogin(boolean enterGuest) {
		String userName = nameInput.getText().toString();
		String userPwd = pwdInput.getText().toString();
		if (!enterGuest && (userName.equals("") || userPwd.equals(""))) {
			ActivityHelper.showMessage(getString(R.string.dialog_msg_namecannotbenone));
			return true;
		}
		String servers[] = getResources().getStringArray(R.array.serverIP);
		String serverPort = getResources().getString(R.string.serverPort);
		String serverNames[] = getResources().getStringArray(R.array.serverName);
		// getStringArray returns an array, so the null test never fires; an empty array would
		// still fail at servers[0].
		int serverCount = servers == null ? 0 : servers.length;

		// Each slot swaps with a random slot, and names move the same way so servers[k] still
		// pairs with serverNames[k]; serverNames must be at least as long. Example: [A,B,C] with
		// j=2,0,1 gives [C,A,B], and C becomes the auth and quote server.
		if (serverCount > 1) {
			Random random = new Random();
			int j;
			String swap;
			for (int i = 0; i < serverCount; i++) {
				j = random.nextInt(serverCount);
				swap = servers[i];
				servers[i] = servers[j];
				servers[j] = swap;
				swap = serverNames[i];
				serverNames[i] = serverNames[j];
				serverNames[j] = swap;
			}
		}
		String serverAddress = servers[0];

		int autoSave = 1;
		int autoLogin = 0;
		CheckBox autoSaveCheck = (CheckBox) findViewById(R.id.cb_autosave);
		CheckBox autoLoginCheck = (CheckBox) findViewById(R.id.cb_autologin);

		AppConfig.serverIps = servers;
		AppConfig.authServerPort = serverPort;
		AppConfig.quoteServerPort = serverPort;
		AppConfig.serverNames = serverNames;
		// autoSave is inverted: a checked box gives 0, which keeps the password; an unchecked box
		// gives 1 and stores an empty password. onCreate checks the box when autoSave is 0. These
		// prefs are saved by the caller, not here.
		autoSave = autoSaveCheck.isChecked() ? 0 : 1;
		autoLogin = autoLoginCheck.isChecked() ? 1 : 0;
		if (!enterGuest) {
			if (session.loginPrefs.userName.equals(userName)) {
				// Only ever set true here.
				AppConfig.sameUser = true;
			}
			if (autoSave == 0) {
				session.loginPrefs.userName = userName;
				session.loginPrefs.password = userPwd;
				session.loginPrefs.autoSave = autoSave;
				session.loginPrefs.autoLogin = autoLogin;
			} else {
				session.loginPrefs.userName = userName;
				session.loginPrefs.password = "";
				session.loginPrefs.autoSave = autoSave;
				session.loginPrefs.autoLogin = autoLogin;
			}
		}
		AppConfig.authServerIp = serverAddress;
		AppConfig.quoteServerIp = serverAddress;
		return false;
	}

	/**
	 * 关闭程序
	 */
	@Override
	public final void exitApp() {
		// Order: mark the run state, broadcast the cancel-notice action, stop push, run onDestroy
		// to release the bitmap, finish, then kill the process.
		this.setRunState(1);
		this.sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));
		stopPushService();
		onDestroy();

		finish();

		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate, and again below once loaded config has chosen the
		// language from useSystemTypeface.
		FormatUtils.setLanguage(this, GlobalSettings.language);
		Log.e("JMarketPublicInfo.SYSTEM_TYPEFACE", GlobalSettings.language + "");
		super.onCreate(savedInstanceState);
		loadingInProgress = false;
		// If the home screen is already alive, this screen closes at once and skips all setup.
		if (HomeFramework.instance != null) {
			Log.e("JMain",
					"崩溃后重启进入主界面之后，再次从后台起来会进入登录界面，原因为未知。当出现这样的情况时，先关闭登录界面。");
			finish();
		} else {
			AppConfig.init(this);

			AppConfig.loadConfig(this);

			if (AppConfig.ColumnConfig.loginPrefs.useSystemTypeface)
				GlobalSettings.language = 0;
			else {
				GlobalSettings.language = 1;
			}
			FormatUtils.setLanguage(this, GlobalSettings.language);

			new InitTask(this).execute(new Void[0]);

			if (AppConfig.ColumnConfig.loginPrefs.alternateColors) {
				ColorScheme.fallColor = this.redColor;
				ColorScheme.riseColor = this.greenColor;
				ColorScheme.mainDarkColor = this.darkRedColor;
				ColorScheme.subDarkColor = this.darkGreenColor;
				ColorScheme.upTextBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_green);
				ColorScheme.downTextBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_red);
				ColorScheme.upBlockBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_green_block);
				ColorScheme.downBlockBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_red_block);
				ColorScheme.downIcon = getResources().getDrawable(
						R.drawable.clr_down);
				ColorScheme.upIcon = getResources().getDrawable(R.drawable.clr_up);
			} else {
				ColorScheme.fallColor = this.greenColor;
				ColorScheme.riseColor = this.redColor;
				ColorScheme.mainDarkColor = this.darkGreenColor;
				ColorScheme.subDarkColor = this.darkRedColor;
				ColorScheme.upTextBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_red);
				ColorScheme.downTextBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_green);
				ColorScheme.upBlockBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_red_block);
				ColorScheme.downBlockBackground = getResources().getDrawable(
						R.drawable.stocklist_bg_green_block);
				ColorScheme.downIcon = getResources().getDrawable(
						R.drawable.clr_down_hk);
				ColorScheme.upIcon = getResources()
						.getDrawable(R.drawable.clr_up_hk);
			}

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				this.startFlag = bundle.getString("start_flag");
				this.infoId = bundle.getString("info_id");
				this.infoTypeName = bundle.getString("info_type_name");
				this.createTime = bundle.getString("create_time");
				this.newsTitle = bundle.getString("title");
				this.newsContent = bundle.getString("content");
			}

			instance = this;

			getSharedPreferences("zscfgzSetting", Context.MODE_PRIVATE);

			AppConfig.textSize = 16;

			AppConfig.loadConfig(JMain.this);
			// The restart flag is cleared and saved before the process is killed, so the next
			// launch gets past this point.
			if (AppConfig.ColumnConfig.loginPrefs.restartFlag == 1) {
				AppConfig.ColumnConfig.loginPrefs.restartFlag = 0;
				AppConfig.ColumnConfig.loginPrefs.save();

				Process.killProcess(Process.myPid());
				System.exit(0);
			}
			session = AppConfig.ColumnConfig;
			session.loginPrefs.load();
			// promptFlag 0, saved when no-hint is unchecked, makes message 3 show the server
			// picker.
			if (session.loginPrefs.promptFlag == 0)
				AppConfig.promptServerSelect = true;
			else {
				AppConfig.promptServerSelect = false;
			}
			if (marketData == null) {
				marketData = MessageDispatcher.getInstance();
				marketData.attach(this);
			}
			// attach runs on every onCreate, even when marketData was already set.
			marketData.attach(this);
			appVersion = getResources().getString(R.string.app_version);
			filterName = getResources().getString(R.string.filtername);

			session.loginPrefs.version.equals(appVersion);
			AppConfig.appTitle = getResources().getString(
					R.string.local_service_started);
			AppConfig.appVersion = getString(R.string.app_version);
			initialized = true;

			welcomeLayout = (RelativeLayout) findViewById(R.id.layoutWelcome);
			welcomeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.loading_black);
			welcomeLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), welcomeBitmap));
			disclaimerLayout = (RelativeLayout) findViewById(R.id.mianzelayout);
			loggingTable = (TableLayout) findViewById(R.id.layout_logining);
			loginTable = (TableLayout) findViewById(R.id.layout_logintable);
			serverSelectTable = (TableLayout) findViewById(R.id.layout_selectsever);
			disclaimerCancelButton = (Button) findViewById(R.id.mianze_ok_cancel);
			disclaimerOkButton = (Button) findViewById(R.id.mianze_ok_btn);

			disclaimerText = (TextView) findViewById(R.id.mianzeText);
			disclaimerText.setText(getResources().getString(
					R.string.fengxiantishi));

			loggingText = (TextView) findViewById(R.id.tvlogining);
			messageText = (TextView) findViewById(R.id.tv_message);
			loggingNameText = (TextView) findViewById(R.id.tv_loginingname);

			loginButton = (Button) findViewById(R.id.btnLogin);
			cancelLoginButton = (Button) findViewById(R.id.btnCancelLogin);
			cancelButton = (Button) findViewById(R.id.btn_cancel);
			selectBestButton = (Button) findViewById(R.id.btn_selectbest);

			drawerHeightView = (ImageView) findViewById(R.id.getdrawerheight);

			nameInput = (EditText) findViewById(R.id.loginName);
			pwdInput = (EditText) findViewById(R.id.loginPwd);

			// The inputs are filled before the autoSave check below clears the prefs copy, so that
			// clearing only changes what is saved later.
			nameInput.setText(session.loginPrefs.userName);
			pwdInput.setText(session.loginPrefs.password);

			guestLoginText = (TextView) findViewById(R.id.ykdl);
			registerText = (TextView) findViewById(R.id.regeist);

			loginBeforeLayout = (LinearLayout) findViewById(R.id.loginbefore);
			loginAfterLayout = (LinearLayout) findViewById(R.id.loginafter);

			DisplayMetrics dm = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(dm);

			GlobalSettings.screenWidth = dm.widthPixels;
			GlobalSettings.screenHeight = dm.heightPixels;

			serverList = (ListView) findViewById(R.id.lv_selectsever);
			autoSaveBox = (CheckBox) findViewById(R.id.cb_autosave);
			autoLoginBox = (CheckBox) findViewById(R.id.cb_autologin);

			if (session.loginPrefs.autoLogin == 0)
				autoLoginBox.setChecked(false);
			else {
				autoLoginBox.setChecked(true);
			}
			noHintBox = (CheckBox) findViewById(R.id.cb_nothint);
			if (session.loginPrefs.autoSave == 0) {
				autoSaveBox.setChecked(true);
			} else {
				session.loginPrefs.userName = "";
				session.loginPrefs.password = "";
			}
			// The box starts unchecked only after a first launch and when server selection is
			// prompted.
			if (session.loginPrefs.launchState == 1 && AppConfig.promptServerSelect)
				noHintBox.setChecked(false);
			else {
				noHintBox.setChecked(true);
			}
			autoSaveBox.setOnCheckedChangeListener(new AutoSaveCheckListener(this));

			autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
			nameInput.setMaxWidth(pwdInput.getWidth());

			if (userName != null) {
				nameInput.setText(userName);
			}
			if (password != null) {
				pwdInput.setText(password);
			}

			// A pending clearPassword empties the password field; the flag itself is reset in
			// memory further down.
			if (session.loginPrefs.clearPassword) {
				pwdInput.setText("");
				session.loginPrefs.save();
			}

			// Missing credentials plus autoLogin 1 on a non-first launch starts a guest login. If
			// welcomeShown is set, the disclaimer panel is shown instead.
			if ("".equals(nameInput.getText().toString()) || "".equals(pwdInput.getText().toString())) {
				if (session.loginPrefs.autoLogin == 1 && session.loginPrefs.launchState != 0) {
					String youke = getString(R.string.youke);
					loggingNameText.setText(youke);
					showServerErrors = true;
					if (!validateLogin(true)) {
						if (welcomeShown) {
							disclaimerLayout.setVisibility(View.VISIBLE);
							welcomeLayout.setVisibility(View.GONE);
							loginTable.setVisibility(View.GONE);
						} else {
							showWelcome();
							if (!welcomeShown) {
								loginReady = true;
							}
							logLoggingView();
							Log.e("devlog", "延时登录1");
							marketData.account = "guest";
							marketData.password = "guest";
							AppConfig.userName = marketData.account;
							AppConfig.userPassword = marketData.password;
							LoginState.accountType = "0";
							LoginState.loginType = "0";
							LoginState.guest = true;
							LoginState.registered = false;
							marketData.loginHandler.login(AppConfig.userName, AppConfig.userPassword);
							session.loginPrefs.autoLogin = 1;
							session.loginPrefs.save();
						}
					}
				}
			} else if (session.loginPrefs.autoLogin == 1 && session.loginPrefs.launchState == 1
					&& !session.loginPrefs.clearPassword) {
				showWelcome();

				userName = nameInput.getText().toString();
				password = pwdInput.getText().toString();
				loggingNameText.setText(userName);
				if (!userName.equals("") && !userName.equals("")) {
					new LoginTask(this).execute(new String[] { "login" });
				} else {
					ActivityHelper
							.showMessage(getString(R.string.dialog_msg_namecannotbenone));
				}
			}
			session.loginPrefs.clearPassword = false;

			// launchState 0 marks the first launch; it becomes 1 here, so both automatic paths
			// above need a previous launch.
			if (session.loginPrefs.launchState == 0) {
				int width = GlobalSettings.screenWidth;
				if (GlobalSettings.screenWidth > GlobalSettings.screenHeight) width = GlobalSettings.screenHeight;
				session.loginPrefs.launchState = 1;
			}
			int shortSide;
			if (GlobalSettings.screenHeight < GlobalSettings.screenWidth)
				shortSide = GlobalSettings.screenHeight;
			else {
				shortSide = GlobalSettings.screenWidth;
			}
			// 32dp tab bar in pixels, used by the row counts below.
			GlobalSettings.tabBarHeight = DensityUtil.dip2px(JMain.this, 32.0F);
			nameInput.setOnTouchListener(new NameTouchListener(this));

			pwdInput.setOnTouchListener(new PwdTouchListener(this));

			loginButton.setOnClickListener(new LoginClickListener(this));
			cancelLoginButton.setOnClickListener(new CancelLoginClickListener(this));

			cancelButton.setOnClickListener(new CancelClickListener(this));

			selectBestButton.setOnClickListener(new SelectBestClickListener(this));

			guestLoginText.setOnClickListener(new GuestLoginClickListener(this));

			registerText.setOnClickListener(new RegisterClickListener(this));

			disclaimerOkButton.setOnClickListener(new DisclaimerOkListener(this));
			disclaimerCancelButton.setOnClickListener(new DisclaimerCancelListener(this));

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			GlobalSettings.density = displayMetrics.density;
			GlobalSettings.screenWidth = displayMetrics.widthPixels;
			GlobalSettings.screenHeight = displayMetrics.heightPixels;
			GlobalSettings.titleHeight = (int) getResources().getDimension(
					R.dimen.custom_title_height);
			// Content height is the screen height minus status bar and title.
			GlobalSettings.contentHeight = displayMetrics.heightPixels - GlobalSettings.statusBarHeight
					- GlobalSettings.titleHeight;

			GlobalSettings.buttonHeight = DensityUtil.dip2px(this, 55.0F);
			// Rows fit between the bars, each row plus half a row tall. Example: height 1920,
			// button 165, tab bar 96, title 144, status bar 72 and another 96 leave 1347;
			// rowHeight 40 gives a divisor of 60 and 22 rows.
			GlobalSettings.portraitRows = (GlobalSettings.screenHeight
					- GlobalSettings.buttonHeight
					- GlobalSettings.tabBarHeight
					- GlobalSettings.titleHeight
					- GlobalSettings.statusBarHeight
					- DensityUtil.dip2px(this, 32.0F))
					/ (GlobalSettings.rowHeight + GlobalSettings.rowHeight / 2);
			// Same formula on the longer screen side without the extra 32dp, so with the numbers
			// above it gives 1443 / 60 = 24.
			GlobalSettings.maxRows = ((GlobalSettings.screenHeight > GlobalSettings.screenWidth ?
					GlobalSettings.screenHeight : GlobalSettings.screenWidth)
					- GlobalSettings.buttonHeight
					- GlobalSettings.tabBarHeight
					- GlobalSettings.titleHeight
					- GlobalSettings.statusBarHeight)
					/ (GlobalSettings.rowHeight + GlobalSettings.rowHeight / 2);

			if (findViewById(R.id.btnTitleMenu) != null) {
				findViewById(R.id.btnTitleMenu).setVisibility(View.GONE);
			}
			lastMessage = getString(R.string.local_service_started).toString();

			AppConfig.loginHost = getString(R.string.pushServiceIP);
			AppConfig.loginPort = getString(R.string.pushServicePort);

			// Startup task failures are only printed, so screen setup still completes.
			try {
				StartupTasks.start(1);
				StartupTasks.start(2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 0 marks the app running; exitApp sets 1.
			setRunState(0);
		}
	}

	@Override
	public void onDestroy() {
		session = null;
		if (welcomeLayout != null) {
			// The background is detached before the bitmap is recycled so the view never draws a
			// recycled bitmap.
			welcomeLayout.setBackgroundDrawable(null);
		}
		if (welcomeBitmap != null && !welcomeBitmap.isRecycled()) {
			welcomeBitmap.recycle();
			Log.d("app-jmain", "回收欢迎页面资源 。");
		}
		Log.d("app-jmain", "JMain.onDestroy() " + instance);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// A hidden login button means a login is running, so Back cancels it; otherwise
			// autoLogin is saved and an exit dialog asks for confirmation. Back is always
			// consumed.
			if (loginButton.getVisibility() == View.GONE)
				cancelLoginButton.performClick();
			else {
				session.loginPrefs.autoLogin = autoLoginBox.isChecked() ? 1 : 0;
				session.loginPrefs.save();

				String tipTitle = getString(R.string.dialog_title_tip);
				String confirmText = getString(R.string.dialog_confirm_exist);
				exitMenuDialog = new MultiButtonDialog(this);

				exitMenuDialog.setTitleText(getString(R.string.menu_systemexiting));
				exitMenuDialog.setContentText(getString(R.string.exitnotice));
				exitMenuDialog.configureButton(
						0,
						null,
						new ExitMenuPositiveListener(this));
				exitMenuDialog.configureButton(
						1,
						null,
						new ExitMenuNegativeListener(this));
				exitMenuDialog.show();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resyncs the no-hint box with the flag, which may have changed while the screen was
		// stopped.
		if (AppConfig.promptServerSelect)
			noHintBox.setChecked(false);
		else {
			noHintBox.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends message 87 on every resume.
		ActivityHelper.sendMessage(87);
	}

	public static String lastMessage;
	/**
	 * Set in onCreate so other classes can reach the login screen.
	 */
	public static JMain instance = null;
	public static boolean skipLogin = false;
	public static String appVersion = "";
	/**
	 * When set, the automatic guest path in onCreate shows the disclaimer instead of logging in.
	 */
	public static boolean welcomeShown = false;

	private int retryCount = 0;

}
