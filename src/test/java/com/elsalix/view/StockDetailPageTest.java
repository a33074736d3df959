/*
 * Exercises the stock detail page in Robolectric against a local quote stub. setUp starts the
 * stub, builds a fresh MessageDispatcher, logs in and waits for the watch list. Each test then
 * opens the page as a market list or watch list would: it fills the dispatcher's condition handler
 * with quotes and a position, calls getCurrentStock, and starts the activity, which reads that
 * selection. Because replies and pushes arrive on other threads, waitFor alternates fake
 * main-looper time with real sleeps. The remaining helpers read private fields by reflection,
 * build list rows directly, feed touches to a view's own listener, and search view trees for text.
 * The last test checks the F10 page stub on its own.
 */
package com.elsalix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.messagecenter.EditStockWarningPage;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.trade.TradeMainPage;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.f10.PageServer;
import stubs.quote.QuoteServer;

/** The stock detail page opened from a market list or my stocks, against the quote server stub. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailPageTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;
	/**
	 * Kept so that tearDown can take the page through pause, stop and destroy. It stays null in
	 * the test that never opens the page.
	 */
	private ActivityController<StockDetailPage> controller;
	private StockDetailPage page;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(0, "stubs/data/quote.txt");
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(server.getPort());
		// Screen width is a static global, so it is set before any page is built.
		GlobalSettings.screenWidth = 480;
		// Cleared so that getInstance returns a new dispatcher rather than the one released after
		// the previous test.
		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
		dispatcher.loginHandler.login("hq001", "123456");
		// Setup finishes only once the login has filled the watch list, which the watch-list tests
		// rely on.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.watchList.size() > 0;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Only pages that were started are torn down, and the dispatcher and stub are closed in
		// every case.
		if (controller != null)
			controller.pause().stop().destroy();
		dispatcher.release();
		server.close();
	}

	/**
	 * Polls for up to 60 s (60,000,000,000 ns). Each round advances the main looper 20 ms so
	 * posted UI work runs, then sleeps 20 ms of real time so stub and socket threads can deliver.
	 * On timeout it throws an AssertionError.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.nanoTime() + 60000000000L;
		while (!done.call()) {
			if (System.nanoTime() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/**
	 * On timeout the error is swapped for assertEquals, so a failure reports the expected and the
	 * actual text instead of "timed out".
	 */
	private void waitForText(final TextView view, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return text.equals(view.getText().toString());
				}
			});
		} catch (AssertionError e) {
			assertEquals(text, view.getText().toString());
		}
	}

	/**
	 * Worked case: row 0 sets currentPosition to 1, so the position is one-based. Each quote is
	 * put into a new StockQuote via copyFrom before getCurrentStock picks the current stock and
	 * the page starts.
	 */
	private void open(StockQuote[] list, int row) {
		dispatcher.conditionHandler.currentPosition = 1 + row;
		dispatcher.conditionHandler.quoteList = new StockQuote[list.length];
		for (int i = 0; i < list.length; i++) {
			dispatcher.conditionHandler.quoteList[i] = new StockQuote();
			dispatcher.conditionHandler.quoteList[i].copyFrom(list[i]);
		}
		dispatcher.getCurrentStock();
		startPage();
	}

	private void startPage() {
		// The intent names the class explicitly and carries FLAG_ACTIVITY_CLEAR_TOP. setup() then
		// runs the activity through create, start and resume before the test reads it.
		Intent intent = new Intent().setClassName("com.lorsaren.dfcf", StockDetailPage.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller = Robolectric.buildActivity(StockDetailPage.class, intent).setup();
		page = controller.get();
	}

	/** Opens row (0-based) of a block the way a market list's row click does (HKMarketChildClickListener). */
	private void openFromList(int blockId, int menuId, int row) throws Exception {
		// Sets the request mode for a block query and empties quotes, so that the wait below
		// passes only on this block's reply.
		dispatcher.requestMode = 34816;
		dispatcher.conditionHandler.quotes = new StockQuote[0];
		dispatcher.requestBlock(menuId, (byte) blockId, 0, 20);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.conditionHandler.quotes.length > 0;
			}
		});
		open(dispatcher.conditionHandler.quotes, row);
	}

	private View child(String id) {
		android.app.Activity a = page.getLocalActivityManager().getActivity(id);
		return a == null ? null : a.getWindow().getDecorView();
	}

	/**
	 * getDeclaredField searches only the runtime class, so the field must be declared there and
	 * not in a superclass.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Builds a fresh row view for the position and joins the given text views with "|". For
	 * example, two ids on the first buy level give "12.820|(8400)".
	 */
	private static String row(ListView list, int position, int... ids) {
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
		return b.toString();
	}

	/** A touch as the view's own touch listener gets it first. */
	private static void touch(View v, int action, float x) {
		// Down and up share the current uptime. Y is fixed at 50 and meta state is 0, so only the
		// action and x vary.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
		View.OnTouchListener listener = shadowOf(v).getOnTouchListener();
		// As in normal dispatch, the view's own onTouchEvent gets the event only when there is no
		// listener or the listener does not consume it.
		if (listener == null || !listener.onTouch(v, e))
			v.onTouchEvent(e);
		e.recycle();
	}

	/**
	 * Down at fromX and up at toX with no move between. 300 to 100 is a 200 px leftward swipe, and
	 * 100 to 100 is a tap.
	 */
	private static void swipe(View v, float fromX, float toX) {
		touch(v, MotionEvent.ACTION_DOWN, fromX);
		touch(v, MotionEvent.ACTION_UP, toX);
	}

	@Test
	public void headerAndOrderBookShowTheSnapshotAndFollowPushesWithTheFinanceFields() throws Exception {
		// First row of block 3 is 港湾置业. The order book arrives after the title, so the test waits
		// on the best bid first.
		openFromList(3, 1, 0);
		assertEquals("港湾置业", page.titleView.getText().toString());
		assertEquals("00101", page.subTitleView.getText().toString());
		waitForText(page.buy1PriceView, "12.820");
		assertEquals("12.820", page.stockPriceView.getText().toString());
		// Worked change: 12.820 minus the previous close 12.560 is +0.260, and 0.260 / 12.560
		// gives +2.07%.
		assertEquals("+0.260", page.stockZdView.getText().toString());
		assertEquals("+2.07%", page.stockZdfView.getText().toString());
		assertEquals("12.560", page.headZsView.getText().toString());
		assertEquals("12.600", page.headJkView.getText().toString());
		assertEquals("12.880", page.fschartZgView.getText().toString());
		assertEquals("12.816", page.buy5PriceView.getText().toString());
		assertEquals("12.821", page.sell1PriceView.getText().toString());
		assertEquals("12.825", page.sell5PriceView.getText().toString());
		assertEquals("8400", page.buy1CountView.getText().toString());
		waitForText(page.fschartSylView, "13.495");
		assertEquals("512.800", page.fschartSzView.getText().toString());

		// A push at 13.1 raises the price, the best bid and the day high, which was 12.880. The
		// change becomes 13.100 − 12.560 = +0.540.
		server.setPrice("2005:00101", 13.1);
		waitForText(page.stockPriceView, "13.100");
		assertEquals("+0.540", page.stockZdView.getText().toString());
		assertEquals("13.100", page.buy1PriceView.getText().toString());
		assertEquals("13.100", page.fschartZgView.getText().toString());
	}

	@Test
	public void anIndexWithAnEmptyBookShowsItsPriceAndABlankBookWithoutTheCompanyData() throws Exception {
		// An index shows its price while every book field is blank. The company-data title bar is
		// hidden and the broker tab is gone.
		openFromList(2, 1, 0);
		assertEquals("上证综合", page.titleView.getText().toString());
		waitForText(page.stockPriceView, "3142.60");
		assertEquals("", page.buy1PriceView.getText().toString());
		assertEquals("", page.sell3PriceView.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.f10_title_bar1).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_call).getVisibility());
		assertEquals(View.GONE, page.dlsRadio.getVisibility());
		assertEquals(View.VISIBLE, page.headHslView.getVisibility());
	}

	@Test
	public void chartTabsDrawTrendKLineBrokerQueueAndDealsAndRefreshAsksAgain() throws Exception {
		openFromList(3, 1, 0);
		// trendPrices is private, so it is read by reflection until the trend chart holds 330
		// points.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((float[]) field(page.fsQuoteView, "trendPrices")).length == 330;
			}
		});

		page.findViewById(R.id.kx_btn).performClick();
		final JViewQuote kline = page.klineQuoteView;
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((float[]) field(kline, "kClose")).length == 10;
			}
		});
		assertEquals(12.82f, ((float[]) field(kline, "kClose"))[9], 0.0001f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.progressBar.getVisibility());
		// Cleared before the left button asks again, so the wait sees a fresh 10-record reply
		// rather than the old one.
		dispatcher.klineRecords = null;
		page.findViewById(R.id.left_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.klineRecords != null && dispatcher.klineRecords.length == 10;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.progressBar.getVisibility());

		page.findViewById(R.id.dls_btn).performClick();
		final DLSActivity dls = (DLSActivity) page.getLocalActivityManager().getActivity("dalishi");
		assertNotNull(dls);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dls.buyGridAdapter != null;
			}
		});
		ListView buyLevels = (ListView) dls.findViewById(R.id.dls_buy_list);
		assertEquals("12.820|(8400)", row(buyLevels, 0, R.id.tv_data1, R.id.tv_data2));
		assertEquals("12.825", row((ListView) dls.findViewById(R.id.dls_sell_list), 4, R.id.tv_data1));
		assertEquals("1", ((java.util.HashMap) dls.buyGridItems.get(0)).get("flag"));
		String name = (String) dls.buyGridAdapter.getItem(0);
		String code = (String) ((java.util.HashMap) dls.buyGridItems.get(0)).get("code");
		assertTrue(name.endsWith("证券") || name.endsWith("经纪"));
		// A swipe of zero distance acts as a tap on the broker grid and switches the first cell
		// from broker name to broker code.
		swipe(dls.buyGrid, 100, 100);
		assertEquals(code, dls.buyGridAdapter.getItem(0));
		assertNotNull(dls.sellGridAdapter);
		// 41 copies of one broker entry. Position 40 is rendered into the view first built for
		// position 0, and that reused cell must come back with empty text.
		java.util.ArrayList queue = new java.util.ArrayList();
		for (int i = 0; i < 41; i++)
			queue.add(dls.buyGridItems.get(0));
		MapListAdapter cells = new MapListAdapter(dls, dls, queue);
		View cell = cells.getView(40, cells.getView(0, null, dls.buyGrid), dls.buyGrid);
		assertEquals("", ((TextView) cell.findViewById(R.id.tv_data)).getText().toString());
		ListView ticks = (ListView) dls.findViewById(R.id.dls_detail_list);
		// Row 9 of the tick list is the 15:59 trade, and its time carries a leading space. The
		// toggle then swaps the broker layout for the tick list.
		assertEquals(" 15:59|12.820|600|B", row(ticks, 9, R.id.tv_data1, R.id.tv_data2, R.id.tv_data3, R.id.tv_data4));
		dls.findViewById(R.id.dls_toggle).performClick();
		assertEquals(View.GONE, dls.brokerLayout.getVisibility());
		assertEquals(View.VISIBLE, dls.detailLayout.getVisibility());

		page.findViewById(R.id.cjmx_btn).performClick();
		final DealDetailActivity deals = (DealDetailActivity) page.getLocalActivityManager().getActivity("chengjiaomingxi");
		assertNotNull(deals);
		// The deal page is ready only with 100 items. The newest list starts at 15:59 and the
		// earlier list starts at 15:50.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return deals.detailItems.size() == 100;
			}
		});
		ListView newest = (ListView) deals.findViewById(R.id.cjmx_list_new);
		assertEquals("15:59|12.820|600", row(newest, 0, R.id.deal_time, R.id.deal_price, R.id.deal_amount));
		ListView before = (ListView) deals.findViewById(R.id.cjmx_list_recent);
		assertEquals("15:50", row(before, 0, R.id.deal_time));
	}

	@Test
	public void aStockOfAnotherMarketShowsItsFinanceAndIsRefusedTheBrokerTab() throws Exception {
		// The first stock of block 1 shows its market value, float value and P/E. The broker tab
		// is visible there, but a press only raises the dls_notice toast and starts no child.
		openFromList(1, 1, 0);
		assertEquals("示例银行", page.titleView.getText().toString());
		waitForText(page.fschartSzView, "248.82");
		assertEquals("199.06", page.fschartLtszView.getText().toString());
		assertEquals("7.80", page.fschartSylView.getText().toString());
		assertEquals("8.58", page.buy1PriceView.getText().toString());
		assertEquals(View.VISIBLE, page.dlsRadio.getVisibility());
		page.findViewById(R.id.dls_btn).performClick();
		assertEquals(page.getString(R.string.dls_notice), ShadowToast.getTextOfLatestToast());
		assertNull(page.getLocalActivityManager().getActivity("dalishi"));
	}

	@Test
	public void swipingMovesThroughTheListItCameFromAndWraps() throws Exception {
		// Quotes are requested for every watch-list code under another request mode. The wait
		// expects three quotes, one per watch-list entry.
		dispatcher.requestMode = 28672;
		dispatcher.conditionHandler.quotes = new StockQuote[0];
		StockCode[] codes = new StockCode[dispatcher.watchList.size()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = ((StockQuote) dispatcher.watchList.elementAt(i)).code;
		dispatcher.sendStockQuery(codes, 0, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.conditionHandler.quotes.length == 3;
			}
		});
		// selectedPage 2 picks 港湾置业 as the starting stock.
		dispatcher.conditionHandler.selectedPage = 2;
		dispatcher.getCurrentStock();
		startPage();
		assertEquals("港湾置业", page.titleView.getText().toString());

		View whole = page.findViewById(R.id.whole_layout);
		// Leftward swipes step from 港湾置业 to 阿尔法科技 and then to 示例银行. Each change is awaited because
		// the new quote arrives from the stub.
		swipe(whole, 300, 100);
		waitForText(page.titleView, "阿尔法科技");
		waitForText(page.stockPriceView, "186.70");
		swipe(whole, 300, 100);
		waitForText(page.titleView, "示例银行");
		// 沪深 (volume unit 100): the traded amount and shares as the stub's data, agreeing with 换手率
		waitForText(page.fschartCjlView, "448000000.00");
		assertEquals("52300000.00", page.headCjlView.getText().toString());
		// A rightward swipe steps back to 阿尔法科技. The 20 px swipe that follows leaves the stock
		// unchanged.
		assertEquals("1.80%", page.headHslView.getText().toString());
		swipe(whole, 100, 300);
		waitForText(page.titleView, "阿尔法科技");
		swipe(whole, 100, 120);
		assertEquals("阿尔法科技", page.titleView.getText().toString());
		// a swipe on the K-line tab names the stock it brings
		page.findViewById(R.id.kx_btn).performClick();
		swipe(whole, 100, 300);
		waitForText(page.subTitleView, "00101");
		assertEquals("港湾置业", page.titleView.getText().toString());
	}

	@Test
	public void watchListAlertSearchAndTradeButtonsActOnTheShownStock() throws Exception {
		// The second row of block 3 is 维港电讯. Adding it to the watch list makes four entries and
		// switches the button to its remove label.
		openFromList(3, 1, 1);
		assertEquals("维港电讯", page.titleView.getText().toString());
		TextView add = (TextView) page.findViewById(R.id.add_zx);
		assertEquals(page.getString(R.string.jrzx), add.getText().toString());
		add.performClick();
		assertEquals(page.getString(R.string.pop_del_mystock), add.getText().toString());
		assertEquals(4, dispatcher.watchList.size());
		// Polls until the added entry's name array is empty, and the count must then still be
		// four. A second press removes it, leaving three.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((StockQuote) dispatcher.watchList.lastElement()).name.length == 0;
			}
		});
		assertEquals(4, dispatcher.watchList.size());
		add.performClick();
		assertEquals(page.getString(R.string.jrzx), add.getText().toString());
		assertEquals(3, dispatcher.watchList.size());

		// The alert button starts EditStockWarningPage with the shown stock's code and name as
		// extras.
		page.findViewById(R.id.change_yj).performClick();
		Intent alert = shadowOf((android.app.Activity) page).getNextStartedActivity();
		assertEquals(EditStockWarningPage.class.getName(), alert.getComponent().getClassName());
		assertEquals("00102", alert.getStringExtra("code"));
		assertEquals("维港电讯", alert.getStringExtra("name"));

		page.findViewById(R.id.search_btn).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf((android.app.Activity) page).getNextStartedActivity().getComponent().getClassName());

		// With no valid session, buy opens TradeLoginPage and sets the exchange code to "K". With
		// a valid session, sell opens TradeMainPage. The session is then invalidated again.
		TradeClient.getInstance().sessionValid = false;
		page.findViewById(R.id.stock_buy_btn).performClick();
		assertEquals(TradeLoginPage.class.getName(), shadowOf((android.app.Activity) page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("K", TradeClient.exchangeCode);
		TradeClient.getInstance().sessionValid = true;
		page.findViewById(R.id.stock_sell_btn).performClick();
		assertEquals(TradeMainPage.class.getName(), shadowOf((android.app.Activity) page).getNextStartedActivity().getComponent().getClassName());
		TradeClient.getInstance().sessionValid = false;

		// a price alert whose default sound cannot be opened releases the player and plays nothing
		final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
		// ASSERT behaviour makes any call in a wrong player state fail the test. The listener
		// keeps the shadow so its final state can be checked.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
				sound[0] = shadow;
			}
		});
		page.handleAction(871);
		assertEquals(ShadowMediaPlayer.State.END, sound[0].getState());
	}

	@Test
	public void aStockWithoutATradeMarketIsRefusedAtBuy() throws Exception {
		// For this block-1 stock, buy shows the trade_forbidden toast and starts no activity.
		openFromList(1, 1, 0);
		page.findViewById(R.id.stock_buy_btn).performClick();
		assertEquals(page.getString(R.string.trade_forbidden), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((android.app.Activity) page).getNextStartedActivity());
	}

	@Test
	public void f10TabsLoadThePagesOfTheSettingAndTheNoticesOfTheStub() throws Exception {
		openFromList(1, 1, 0);
		WebView web = (WebView) page.findViewById(R.id.webview_container);
		// The loaded URL is the f10_url resource on port 8081 of the loopback host. Page-finished
		// is triggered by hand, after which the news list is requested by script for 600001.
		assertEquals(page.getString(R.string.f10_url), shadowOf(web).getLastLoadedUrl());
		assertTrue(page.getString(R.string.f10_url).startsWith("http://127.0.0.1:8081/"));
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getString(R.string.f10_url));
		assertEquals("javascript:initNewList(1,'600001',20)", shadowOf(web).getLastLoadedUrl());
		((JsInterface) shadowOf(web).getJavascriptInterface("Android")).clickOnAndroid(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.dpToPx(215), web.getLayoutParams().height);

		// After page-finished, each tab requests its own list type: the business tab uses 3, the
		// overview tab 5 and the news tab 1.
		page.findViewById(R.id.major_business).performClick();
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getString(R.string.f10_url));
		assertEquals("javascript:initNewList(3,'600001',20)", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.jiankuang_tv).performClick();
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getString(R.string.f10_url));
		assertEquals("javascript:initNewList(5,'600001',20)", shadowOf(web).getLastLoadedUrl());

		page.findViewById(R.id.finance_bar).performClick();
		// The finance bar loads the diagnosis URL directly, with the market, code, language and
		// type in its query, and without a script call.
		assertEquals(page.getString(R.string.f10_diagnosis_url) + "?market=1000&code=600001&lan=1&CFType=6", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.news_tv).performClick();
		shadowOf(web).getWebViewClient().onPageFinished(web, page.getString(R.string.f10_url));
		assertEquals("javascript:initNewList(1,'600001',20)", shadowOf(web).getLastLoadedUrl());

		// The notices tab shows the first container and hides the second. Its items arrive
		// asynchronously.
		page.findViewById(R.id.notification_psw).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.f10_container_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.f10_container_layout2).getVisibility());
		final ViewGroup notices = (ViewGroup) page.findViewById(R.id.f10_container_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasText(notices, "示例银行发布季度经营数据");
			}
		});
	}

	/**
	 * Depth-first search for text. A ListView is searched through fresh adapter rows and then, as
	 * a ViewGroup, through its attached children too.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++)
				if (hasText(l.getAdapter().getView(i, null, l), text))
					return true;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Runs its own page stub on port 0 and closes it in finally, even when an assertion fails.
	 */
	@Test
	public void thePageServerServesTheListPageItsEntriesAndTheFinancePage() throws Exception {
		PageServer pages = new PageServer(0, "stubs/data/f10.txt");
		try {
			String base = "http://127.0.0.1:" + pages.getPort();
			String index = get(base + "/index.html");
			assertTrue(index.contains("function initNewList(type, code, size)"));
			assertTrue(index.contains("Android.clickOnAndroid(document.body.scrollHeight)"));
			// With size=1 only the first news entry comes back, so the second one must be absent.
			// An unknown code yields the 暂无数据 text.
			String news = get(base + "/list?type=1&code=600001&size=1");
			assertTrue(news.contains("示例银行季度经营稳健"));
			assertFalse(news.contains("示例银行获评优秀服务机构"));
			assertTrue(get(base + "/list?type=3&code=00101&size=20").contains("物业发展与投资"));
			assertTrue(get(base + "/list?type=5&code=999999&size=20").contains("暂无数据"));
			assertTrue(get(base + "/finance.html?market=1000&code=600001&lan=1&CFType=6").contains("每股收益</td><td>1.10元"));
		} finally {
			pages.close();
		}
	}

	/**
	 * The \A delimiter makes Scanner return the whole response body as one token. An empty body
	 * would make next() throw, and the stream is closed whatever happens.
	 */
	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
