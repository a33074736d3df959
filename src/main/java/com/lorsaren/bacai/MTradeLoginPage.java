/*
 * Runs the trade login screen around the shared TradeClient and MessageDispatcher singletons.
 * onCreate binds the views and fills the account field from AppConfig.ColumnConfig.tradeSettings.
 * It sets the server label from AppConfig.ColumnConfig.current, or from a remembered PrefsManager
 * session, and defaults the account type to entry 8. Progress and results arrive through
 * onMessage, which updates the status text and swaps the login and back buttons. Code 34821 is
 * handled in two passes: the first fetches a permission array on a worker thread, and the second,
 * posted back to the UI thread, reads it to set the market flag before JMain opens.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.push.DjApiClient;
import com.net.push.MessageDispatcher;
import com.net.push.PrefsManager;
import com.net.push.TradeConnection;
import com.tordevik.trade.TradeClient;
import com.elsalix.setting.TradeMianZeActivity;
import com.elsalix.trade.TradeServerSelectPage;
import com.elsalix.widget.MultiButtonDialog;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

/**
 * Trade login screen. A successful login (message 34821) opens JMain and closes this page. The
 * server button shows current.name, or "请选择" when that token is empty.
 */
public class MTradeLoginPage extends ActivityInterface implements View.OnClickListener{
	EditText loginAccount = null;// 交易账号
	EditText loginPasswrod = null;// 交易密码
	CheckBox saveLoginInfo = null;// 保存登陆信息
	int loginMode = -1;
	// -------------------------------------
	TextView tvlogintrade = null;// 登陆状态显示

	// 自动保存登陆信息为true
	public boolean savLogin = true;
	// 是否完成了别人的登陆
	private boolean thlogin = false;
	private TextView tv_site = null;
	/** 记录上一次登录时是自助委托还是普通委托 **/
	private int lastLoginMode = 0;
	

	private Button serverSpinnerButton = null;
	private ImageView iv_select = null;
	String serverName = null;
	String union_id = "203.0.113.10";
	String union_pswd = "17722";
	Button btnLogin, btnBack;
	// 接口
	MessageDispatcher appState;
	TradeClient myTradeSession;
	
	String[] mTdArray;//登录类型
	TextView login_type;
	private TextView title_view;
	MultiButtonDialog dialog;
	/**
	 * Hand-off slot between the two passes of 34821. Null means no answer has arrived yet. A
	 * one-element array holds the registerAccount result, which may itself be null.
	 */
	String[][] rightsPending;
	
	private Button left_btn;
	
	private Button search_btn;
	
	private FrameLayout back_btn_layout;
	private Button back_btn;
	
	private ListView pop_listView;// po下拉popwindow的listview
	
	private TextView mianze;// 免责声明
	PopupWindow mPopupWindow;

	/**
	 * When this page comes back to the front, onResume re-reads current.name, so the label picks
	 * up whatever the server page chose.
	 */
	public final void openServerSelect() {

		Intent go = new Intent();
		go.setClass(MTradeLoginPage.this,TradeServerSelectPage.class);
		startActivity(go);

	}

	// ---------------------------------以下事件区
	@Override
	public final void onMessage(int what) {
		// Each case shows the inherited message text. Codes 34837 and 34840 both fall back to the
		// state where only the login button is visible, and 34837 also clears
		// AppConfig.riskConfirmed.
		switch (what) {
		case 34837:
			AppConfig.riskConfirmed = false;
			DialogHelper.showNotice(MTradeLoginPage.this,message);
			tvlogintrade.setText(getString(R.string.trade_setnet));
			btnBack.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			break;
		case 34840:
			DialogHelper.showNotice(MTradeLoginPage.this,message);
			tvlogintrade.setText(message);
			btnBack.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			break;
		case 34838:
			tvlogintrade.setText(message);
			break;

		case 34839:

			tvlogintrade.setText(message);
			break;
			/**
			 * 获取用户权限
			 */

		case 34821:
			// The coupon-account request runs off the UI thread; its answer comes back as 34821.
			if (rightsPending == null) {
				// The account text is read here on the UI thread and captured as a final local, so
				// the worker thread never touches the view.
				final String account = loginAccount.getText().toString();
				new Thread() {
					public void run() {
						final String[] result = DjApiClient.registerAccount(account);
						runOnUiThread(new Runnable() {
							public void run() {
								// Wrapping the result in a one-element array means even a null
								// result counts as arrived, so the re-entered call skips this
								// fetch branch instead of looping.
								rightsPending = new String[][] { result };
								onMessage(34821);
							}
						});
					}
				}.start();
				// This pass ends here; the real handling happens when the posted Runnable calls
				// onMessage(34821) again.
				break;
			}

			String[] uarr = rightsPending[0];
			// The slot is cleared at once, so any later 34821 starts a fresh fetch.
			rightsPending = null;
			DjApiClient.extraDjNum = loginPasswrod.getText().toString();
			// columns is assigned before the null check, so a failed fetch leaves it null.
			myTradeSession.columns = uarr;	
			if (null == uarr) {// 登錄異常
				Toast.makeText(getApplicationContext(), "获取用户权限失败，请检查网络连接", 0)
						.show();
				tvlogintrade.setText(getResources().getString(
						R.string.trade_setnet));
				btnBack.setVisibility(View.GONE);
				btnLogin.setVisibility(View.VISIBLE);
			} else {
				// uarr[1] selects the mode. "1" gives lastError "8500" and marketFlag true. "2" or
				// "3" gives "8600" and false. Any other value is treated as a permission failure.
				// For example, {"5","2"} yields "8600", marketFlag false, and JMain opens. A
				// non-null result must have at least two elements.
				if (uarr[1].equals("1")) {
					TradeConnection.lastError="8500";
					TradeClient.marketFlag=true;
				} else if (uarr[1].equals("2") || uarr[1].equals("3")) {
					TradeConnection.lastError="8600";
					TradeClient.marketFlag=false;

				} else {// 权限异常
					Toast.makeText(getApplicationContext(), "获取用户权限失败，请检查网络连接", 0)
							.show();
					tvlogintrade.setText(getResources().getString(
							R.string.trade_setnet));
					btnBack.setVisibility(View.GONE);
					btnLogin.setVisibility(View.VISIBLE);
					// This break skips the JMain launch below, so the page stays open with the
					// login button shown.
					break;
				}
				Log.e("devtrace", "购买点击数为>>>>>>>>>>>"+uarr[0]);
				startActivity(new Intent(MTradeLoginPage.this, JMain.class));
				JMain.welcomeShown = true;
				finish();
			}
			break;
		
		
		case 80:
			// 被踢
			DialogHelper.showKickOutDialog(MTradeLoginPage.this);
			break;
			
			
			case 883:

				// Refreshes the server label from current.name, which must not be null
				// because equals is called on it.
				String  stTradeServer = AppConfig.ColumnConfig.current.name
						.equals("") ? "请选择" : AppConfig.ColumnConfig.current.name;
				serverSpinnerButton.setText(stTradeServer);
				
				break;	
				
		}
	}

	// ---------------------------------以上事件区

	/**
	 * 跳转相关 功能：界面的跳转，跳转到其他的界面 参数： clstype 与跳转的界面类相关 caption 窗口的标题
	 * stringmessage 需要传递的信息 iType 窗口的类型 返回值： 空
	 * 
	 */
	@Override
	public final void showMessageDialog(Class clstype, String caption,
			String stringmessage, int iType) {
		// Broadcasts message 87 first, then passes the caption, text and type under the keys
		// "title", "context" and "iType", which the target activity reads from its extras. This
		// page finishes after the launch.
		ActivityHelper.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", caption);
		bundle.putString("context", stringmessage);
		bundle.putInt("iType", iType);
		intent.putExtras(bundle);
		intent.setClass(MTradeLoginPage.this, clstype);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mianze://免责声明
			
			Intent intent = new Intent(MTradeLoginPage.this, TradeMianZeActivity.class);
			startActivity(intent);
		    slideLeftTransition();
			break;
			
		case R.id.back_btn_layout:
		case R.id.back_btn:
			slideRightTransition();
			finish();
			break;

		default:
			break;
		}
	}
	

	// ---------------------------------以下窗口加载区
	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();

		super.onCreate(savedInstanceState);
		/**
		 * 初始化
		 */
		appState = MessageDispatcher.getInstance();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			loginMode = 2;
		else
			loginMode = 2;
		
		lastLoginMode = loginMode;// 记录当前是自助还是普通委托

		// R.array.td_zhlx must hold at least nine entries, because index 8 is read below as the
		// default login type.
		mTdArray = getResources().getStringArray(R.array.td_zhlx);
		myTradeSession = TradeClient.getInstance();
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.activity_tradelogin);

		// Mode 5 is stored as 1 in both loginMode and lastLoginMode.
		if (loginMode == 5) {
			lastLoginMode = 1;
			loginMode = 1;
		}

		/**
		 * 初始化界面
		 */
		title_view=(TextView)findViewById(R.id.title_view);
		loginAccount = (EditText) findViewById(R.id.loginName);
		loginPasswrod = (EditText) findViewById(R.id.loginPwd);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvlogintrade = (TextView) findViewById(R.id.tvlogintrade);

		serverSpinnerButton = (Button) findViewById(R.id.loginSpinnerServer);
		iv_select = (ImageView) findViewById(R.id.select_iv);

		tv_site = (TextView) findViewById(R.id.tv_site);
		login_type = (TextView) findViewById(R.id.login_type);


		left_btn=(Button)findViewById(R.id.left_btn);
		search_btn=(Button)findViewById(R.id.search_btn);
		back_btn_layout=(FrameLayout)findViewById(R.id.back_btn_layout);
		back_btn=(Button)findViewById(R.id.back_btn);		

		// The shared title bar's left, search and back controls are hidden here, although the back
		// controls still get click listeners below.
		back_btn_layout.setVisibility(View.GONE);
		back_btn.setVisibility(View.GONE);
		left_btn.setVisibility(View.GONE);
		search_btn.setVisibility(View.GONE);
		
		mianze=(TextView)findViewById(R.id.mianze);

		back_btn.setOnClickListener(this);
		back_btn_layout.setOnClickListener(this);
		mianze.setOnClickListener(this);


		// An empty current.name shows the placeholder. Both onResume and message 883 apply the
		// same rule.
		String  stTradeServer = AppConfig.ColumnConfig.current.name
				.equals("") ? "请选择" : AppConfig.ColumnConfig.current.name;

		serverSpinnerButton.setText(stTradeServer);

		serverSpinnerButton.setOnClickListener(new ServerSpinnerClick(this));
		iv_select.setOnClickListener(new ServerArrowClick(this));

		saveLoginInfo = (CheckBox) findViewById(R.id.cb_autosave);

		// Settings are loaded before saveMode is read. With saveMode 0 the box is checked and the
		// saved account is kept. With any other value the stored account is blanked, so the field
		// starts empty.
		AppConfig.ColumnConfig.tradeSettings.load();
		if (AppConfig.ColumnConfig.tradeSettings.saveMode == 0)
			saveLoginInfo.setChecked(true);// 是否自动保存登陆信息
		else
			AppConfig.ColumnConfig.tradeSettings.account = "";

		loginAccount.setText(AppConfig.ColumnConfig.tradeSettings.account);
		// The password is never prefilled, whatever the save mode.
		loginPasswrod.setText("");

		btnLogin.setOnClickListener(new TradeLoginClick(this));		
		btnBack.setOnClickListener(new BackClick(this));
		// The visible label and myTradeSession.accountType both start at 8, and they are kept in
		// step.
		login_type.setText(mTdArray[8]);
		myTradeSession.accountType = 8;
		login_type.setOnClickListener(new LoginTypeClick(this));
		AppConfig.currentPageId=9;		
		AppConfig.tradeLoginOpened=true;
		

		// The popup is built once per page. Its transparent ColorDrawable background, together
		// with setOutsideTouchable, lets a touch outside the list dismiss it.
		View view = LayoutInflater.from(MTradeLoginPage.this).inflate(R.layout.popup_list_spinner_layout, null);
		
		pop_listView = (ListView)view.findViewById(R.id.pop_listView);
		mPopupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setAnimationStyle(R.style.AnimationPop);
		
		pop_listView.setOnItemClickListener(new AccountTypeItemClick(this));
		
		
		mTdArray = getResources().getStringArray(R.array.td_zhlx);

		// The station string is the local IP and the MAC address joined by "_".
		TradeClient.opStation=FormatUtils.getLocalIpAddress()+"_"+FormatUtils.getMacAddress(MTradeLoginPage.this);
		// A remembered session overrides current's name, key and id, and the label shows the
		// remembered token.
		if(!"".equals(PrefsManager.sessionId)){ //记住上一次登录的账户
			serverSpinnerButton.setText(PrefsManager.userToken);
			AppConfig.ColumnConfig.current.name = PrefsManager.userToken;
			AppConfig.ColumnConfig.current.sessionKey = PrefsManager.sessionKey;
			AppConfig.ColumnConfig.current.sessionId = PrefsManager.sessionId;
		}
		Log.d("devlog-trade_login", "onCreate()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appState = null;
		myTradeSession = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit dialog instead of closing, and returning true consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			String lblTitle = getString(R.string.dialog_title_tip);
			String lblMsg = getString(R.string.dialog_confirm_exist);
			// Button 0 gets the exit-confirm listener and button 1 the cancel listener. The dialog
			// is kept in the field.
			dialog = new MultiButtonDialog(MTradeLoginPage.this);
			   dialog.setTitleText(getString(R.string.menu_systemexiting));
			   dialog.setContentText(getString(R.string.exitnotice));
		       dialog.configureButton( 0, null,new ExitConfirmListener(this));
		       dialog.configureButton( 1, null,new ExitCancelListener(this));
			   dialog.show();
		} else
			return super.onKeyDown(keyCode, event);
		// Reached only for the back key; every other key returns through super above.
		return true;
	}
	

	
	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every return to this page, so a server chosen elsewhere replaces the label set
		// in onCreate.
		title_view.setText(getString(R.string.logintitle));
		String  stTradeServer = AppConfig.ColumnConfig.current.name
				.equals("") ? "请选择" : AppConfig.ColumnConfig.current.name;
		
		serverSpinnerButton.setText(stTradeServer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity clear focus from both fields and hide the soft keyboard
		// for each, then go on to the default handling.
		loginAccount.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(loginAccount.getWindowToken(), 0);
		loginPasswrod.clearFocus();
		InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(loginPasswrod.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

}
