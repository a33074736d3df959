/*
 * Hosts the trading pages as embedded activities inside one window and lets the user tap tabs or
 * swipe a ViewPager between them. onCreate builds one tab per entry of R.array.trade_market.
 * setupPages then starts each page through the LocalActivityManager under a fixed string id and
 * puts the page views into the pager. currentPageName tracks the shown page by that id, and
 * resumeCurrentPage, onClick and destroyAllPages find pages by the same ids. Logout, exit and back
 * handling reset the shared TradeClient data and AppConfig flags before this activity finishes.
 */
package com.elsalix.trade;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.DialogHelper;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.MultiButtonDialog;
import com.lorsaren.dfcf.R;

import java.util.HashMap;

public class TradeMainPage extends GZGroupPage implements View.OnClickListener {
	/**
	 * Owns the embedded page activities. Each one is registered under an id spelled like its class
	 * name, such as "TradeMoneyPage", and the lookups in this class use those literal ids.
	 */
	protected LocalActivityManager activityManager;
	LinearLayout categoryBar;
	public ViewPager contentPager;
	/**
	 * Decor view of each started page, stored at the same index as its tab name in marketNames.
	 */
	View[] pageViews;
	public TextView titleView;
	public TextView subTitleView;
	public Button leftButton;
	public Button backButton;
	public Button exitButton;
	private FrameLayout backButtonLayout;
	/**
	 * Id of the page now shown. It is empty until setupPages runs, and resumeCurrentPage acts only
	 * on the ids it lists.
	 */
	String currentPageName = "";
	public String pageTag = "";
	public int pageIndex = 0;
	private LayoutInflater inflater;
	String[] marketNames;
	HorizontalScrollView categoryScroll;
	private MessageDispatcher accountManager;
	private TradeClient tradeData;
	MultiButtonDialog exitDialog;
	/**
	 * Static flag read at the end of onCreate. When it is true, the page is built and then closed
	 * at once and the flag is cleared, so it affects a single creation.
	 */
	public static boolean logoutPending = false;

	/**
	 * Looks up the embedded page named by currentPageName in activityManager, casts it to its
	 * class and calls its onResume. Any other name, including the empty initial value, does
	 * nothing.
	 */
	private void resumeCurrentPage() {
		if ("TradeOrderPage".equals(currentPageName)) {
			TradeOrderPage activity = (TradeOrderPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeMoneyPage".equals(currentPageName)) {
			// Every page except TradeOrderPage clears both QuoteConfig flags before its onResume
			// runs. TradeOrderPage is resumed with the flags untouched.
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeMoneyPage activity = (TradeMoneyPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeWeituoPage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeWeituoPage activity = (TradeWeituoPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeMorePage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeMorePage activity = (TradeMorePage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeWithdrawnPage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeWithdrawnPage activity = (TradeWithdrawnPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeHoldPage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeHoldPage activity = (TradeHoldPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeDealPage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeDealPage activity = (TradeDealPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		} else if ("TradeDealHistoryPage".equals(currentPageName)) {
			QuoteConfig.isConnected = false;
			QuoteConfig.isPaused = false;
			TradeDealHistoryPage activity = (TradeDealHistoryPage) activityManager
					.getActivity(currentPageName);
			activity.onResume();
		}
	}

	/**
	 * Index i must follow the order of R.array.trade_market: 0 money, 1 hold, 2 order, 3 weituo, 4
	 * withdrawn, 5 deal, 6 more, 7 deal history. The switch covers 0 to 7 only. Each id passed to startActivity
	 * must match the names in resumeCurrentPage and destroyAllPages.
	 */
	private void setupPages() {
		// A null array skips all setup, and the pager gets no adapter.
		if (marketNames != null) {
			pageViews = new View[marketNames.length];
			Intent intent = new Intent();

			// Runs from the last index down to 0, so TradeMoneyPage at index 0 is the last
			// activity started.
			for (int i = pageViews.length - 1; i >= 0; i--) {

				// The single Intent is reused: setClass replaces its target on each pass, and
				// currentPageName doubles as the id passed to startActivity.
				switch (i) {
				case 0:
					intent.setClass(this, TradeMoneyPage.class);
					currentPageName = "TradeMoneyPage";
					break;
				case 1:
					intent.setClass(this, TradeHoldPage.class);
					currentPageName = "TradeHoldPage";
					break;
				case 2:
					intent.setClass(this, TradeOrderPage.class);
					currentPageName = "TradeOrderPage";
					break;
				case 3:
					intent.setClass(this, TradeWeituoPage.class);
					currentPageName = "TradeWeituoPage";
					break;
				case 4:
					intent.setClass(this, TradeWithdrawnPage.class);
					currentPageName = "TradeWithdrawnPage";
					break;
				case 5:
					intent.setClass(this, TradeDealPage.class);
					currentPageName = "TradeDealPage";
					break;
				case 6:
					intent.setClass(this, TradeMorePage.class);
					currentPageName = "TradeMorePage";
					break;
				case 7:
					intent.setClass(this, TradeDealHistoryPage.class);
					currentPageName = "TradeDealHistoryPage";
					break;
				}

				// startActivity returns the page's Window, and its decor view is stored as the
				// pager's view at index i.
				Window window = activityManager.startActivity(currentPageName,
						intent);
				View decorView = window.getDecorView();
				pageViews[i] = decorView;

			}

			MainPagerAdapter tradePagerAdapter = new MainPagerAdapter(this);
			contentPager.setAdapter(tradePagerAdapter);

			contentPager
					.setOnPageChangeListener(new TradeMainPageChangeListener(
							this));

			// Opens on the page index kept in AppConfig.tradePageIndex, which logout resets to 0.
			contentPager.setCurrentItem(AppConfig.tradePageIndex);

			String pageName = "";
			// Maps the same index back to a page id, because the loop above left currentPageName
			// at the index 0 id. For example, an index of 3 selects "TradeWeituoPage".
			switch (AppConfig.tradePageIndex) {
			case 0:
				pageName = "TradeMoneyPage";
				break;
			case 1:
				pageName = "TradeHoldPage";
				break;
			case 2:
				pageName = "TradeOrderPage";
				break;
			case 3:
				pageName = "TradeWeituoPage";
				break;
			case 4:
				pageName = "TradeWithdrawnPage";
				break;
			case 5:
				pageName = "TradeDealPage";
				break;
			case 6:
				pageName = "TradeMorePage";
				break;
			case 7:
				pageName = "TradeDealHistoryPage";
				break;
			}

			currentPageName = pageName;

			// tradePageIndex also indexes marketNames, so it must be below marketNames.length.
			titleView.setText(marketNames[AppConfig.tradePageIndex]);
			// The subtitle shows the fund account and then its type in brackets. An account "A1"
			// whose entry has asset_prop "0" shows A1(, then the trade_xjzh text, then )▼.
			subTitleView.setText(TradeClient.fundAccount + "("
					+ getFundAccountName() + ")▼");

		}
	}

	/**
	 * Destroys all eight embedded pages by id with finish set to true. It is called from logout
	 * and from onDestroy.
	 */
	private void destroyAllPages() {
		activityManager.destroyActivity("TradeWeituoPage", true);
		activityManager.destroyActivity("TradeWithdrawnPage", true);
		activityManager.destroyActivity("TradeHoldPage", true);
		activityManager.destroyActivity("TradeDealPage", true);
		activityManager.destroyActivity("TradeMoneyPage", true);
		activityManager.destroyActivity("TradeOrderPage", true);
		activityManager.destroyActivity("TradeMorePage", true);
		activityManager.destroyActivity("TradeDealHistoryPage", true);
	}

	/**
	 * Looks up TradeClient.fundAccount among the HashMaps in tradeData.fundAccountList and returns
	 * a label for that entry's asset_prop value.
	 */
	public final String getFundAccountName() {
		String fundAssetProp = "";
		// The loop does not stop at a match, so the last matching entry decides. With no match the
		// result is the empty string.
		for (int i = 0; i < tradeData.fundAccountList.size(); i++) {
			Object tempAccount = ((HashMap) tradeData.fundAccountList
					.get(i)).get("fund_account");
			if (TradeClient.fundAccount.equals(tempAccount)) {
				fundAssetProp = (String) (((HashMap) tradeData.fundAccountList
						.get(i)).get("asset_prop"));

				// asset_prop "0" maps to the trade_xjzh string and "1" maps to trade_mzzh. Any
				// other value is returned as it is.
				if ("0".equals(fundAssetProp)) {
					fundAssetProp = getString(R.string.trade_xjzh);
				} else if ("1".equals(fundAssetProp)) {
					fundAssetProp = getString(R.string.trade_mzzh);
				}
			}
		}
		return fundAssetProp;
	}

	public final void showTip(String message) {
		String msg = message;

		// Shows the text inside the second bracket pair when there is one
		int startPos = msg.length();
		int index = msg.indexOf("]");
		if (index != -1) {
			// For "[a][b]c" the first ']' is at 2, rest is "[b]c", its ']' is at 2, and
			// substring(1, 2) gives "b". The character right after the first ']' is skipped in
			// this case. Without a second ']', the whole message is shown.
			String rest = msg.substring(index + 1, startPos);
			index = rest.indexOf("]");
			if (index != -1) {
				msg = rest.substring(1, index);
			}
		}
		// An embedded page uses the parent activity as the dialog context when there is one.
		if (getParent() != null) {
			DialogHelper.showNotice(getParent(), msg);
		} else {
			DialogHelper.showNotice(this, msg);
		}
	}

	/**
	 * Ends the trading session in order: tells TradeClient to log out, drops its cached lists and
	 * maps, resets the AppConfig trading flags, closes the connection, destroys the embedded pages
	 * and finishes.
	 */
	public final void logout() {
		tradeData.logout();
		tradeData.balanceList = null;
		tradeData.stockAccountList = null;
		tradeData.stockInfoMap = null;
		tradeData.positionList = null;
		tradeData.todayEntrustList = null;
		tradeData.stockAccountList = null;
		tradeData.fundAccountList = null;
		tradeData.balanceList = null;
		tradeData.entrustList = null;

		tradeData.entrustMap = null;

		AppConfig.tradeLoggedIn = false;
		// tradePageIndex goes back to 0 so the next setupPages opens on the first tab.
		AppConfig.tradePageIndex = 0;
		// sessionValid is read here, before it is cleared below. The login page opens only when
		// the session was already invalid at this point.
		if (!tradeData.sessionValid)
		{
			Intent loginIntent = new Intent(this, TradeLoginPage.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
		AppConfig.tradeActive = false;
		tradeData.sessionValid = false;
		tradeData.connection.close();
		destroyAllPages();
		finish();
	}

	/**
	 * Builds a new dialog on each call. Button 0 gets MainLogoutListener and button 1 gets
	 * MainDismissListener, both holding this page.
	 */
	public final void showExitDialog() {
		exitDialog = new MultiButtonDialog(this);

		exitDialog.setTitleText(getString(R.string.menu_tradeexiting));
		exitDialog.setContentText(getString(R.string.exittradenotice));

		exitDialog.configureButton(0, null,
				new MainLogoutListener(this));
		exitDialog.configureButton(1, null,
				new MainDismissListener(this));
		exitDialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The first Back key-down (repeat count 0) finishes this activity, and the event is still
		// passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					finish();
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn:
			// rotateAnimation is inherited, since this class does not declare it.
			leftButton.startAnimation(rotateAnimation);
			// Refresh re-runs the current page's onResume, and the order page also has its search
			// reset.
			resumeCurrentPage();
			if ("TradeOrderPage".equals(currentPageName)) {
				TradeOrderPage tradeOrderPage = (TradeOrderPage) activityManager
						.getActivity(currentPageName);
				tradeOrderPage.resetForSearch();
			}
			break;
		case R.id.back_btn:
		case R.id.back_btn_layout:
			// Back leaves trading without logging out: the dispatcher display is reset and
			// tradeActive is cleared before finishing.
			MessageDispatcher.instance.resetDisplay();
			AppConfig.tradeActive = false;
			finish();
			break;
		case R.id.exit_btn:
			showExitDialog();
			break;
		case R.id.title_view:
			// Tapping the title opens TradeChangeAccountPage.
			startActivity(new Intent(this, TradeChangeAccountPage.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_trade_layout);

		accountManager = MessageDispatcher.getInstance();
		// Calls cancelRefreshTimer on the shared dispatcher before any trading page starts.
		accountManager.cancelRefreshTimer();

		tradeData = TradeClient.getInstance();
		inflater = LayoutInflater.from(this);
		activityManager = getLocalActivityManager();

		categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		contentPager = (ViewPager) findViewById(R.id.container_ViewPager);
		titleView = (TextView) findViewById(R.id.title_view);
		subTitleView = (TextView) findViewById(R.id.sub_title_view);
		leftButton = (Button) findViewById(R.id.left_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		exitButton = (Button) findViewById(R.id.exit_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		leftButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		categoryScroll = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			categoryScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		marketNames = getResources().getStringArray(R.array.trade_market);
		if (marketNames != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each tab takes a quarter of the screen width. On a 1080 px wide screen that is 270
			// px, so four tabs fit and the rest scroll inside categoryScroll.
			int cellWidth = dm.widthPixels / 4;

			// One LayoutParams instance is shared by all tabs.
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(cellWidth,
					LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < marketNames.length; i++) {
				LinearLayout tab = (LinearLayout) inflater.inflate(
						R.layout.category_layout, null);
				tab.setGravity(Gravity.CENTER);

				tab.setLayoutParams(textLayoutParams);
				categoryBar.addView(tab);

				TextView tv = (TextView) tab.findViewById(R.id.category_text);
				tv.setText(marketNames[i]);
				tv.setTextColor(ColorScheme.tabTextColor);

				// Only the first tab starts out highlighted, with blue text and a visible bar.
				if (i == 0) {
					tv.setTextColor(getResources().getColor(
							R.color.trade_text_blue));
					tab.findViewById(R.id.height_light_bar).setVisibility(
							View.VISIBLE);
					tab.findViewById(R.id.height_light_bar)
							.setBackgroundResource(R.color.trade_text_blue);
				}

				// Each tab gets its own listener holding this page and the tab view.
				tab.setOnClickListener(new MainCategoryClickListener(this, tab));
			}
		}

		// Runs after marketNames is loaded and the views are found, because it uses contentPager,
		// titleView and marketNames.
		setupPages();

		if (logoutPending) {
			// Leaves trading without logging out, in the same way as the back button.
			MessageDispatcher.instance.resetDisplay();
			AppConfig.tradeActive = false;
			logoutPending = false;
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {

			if (activityManager != null) {
				// Any exception from removeAllActivities is caught and ignored, so the finally
				// block always runs.
				activityManager.removeAllActivities();
			}
		} catch (Exception ex) {
		} finally {
			// Destroys the pages by id as well and drops the references to shared objects.
			destroyAllPages();
			accountManager = null;
			tradeData = null;
			pageViews = null;
			marketNames = null;
		}

		Log.d("hyf-trade", "TradeMainPage.onDestroy()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On Back, tradeActive is set true here, and the key is still forwarded to the current
		// embedded activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppConfig.tradeActive = true;
			finish();
			return getCurrentActivity().onKeyDown(keyCode, event);
		}
		// Other keys go straight to the current embedded activity, and its result is returned.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// tradeActive is cleared whenever this host pauses and set again in onResume.
		AppConfig.tradeActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppConfig.tradeActive = true;
		// Resumes the shown embedded page by hand, so it runs its onResume each time this host
		// resumes.
		resumeCurrentPage();
	}

}
