/*
 * Runs the home screen under Robolectric against a quote server on its default port and, for the
 * exit test, a local HTTP logout service. setUp clears the static instances the app keeps between
 * screens and starts the server; each test then logs in through openHome, which builds the home
 * activity from the intent the login screen starts and waits until the watch table shows prices;
 * tearDown releases any dispatcher left and closes the server. Tab pages are read through the
 * home's LocalActivityManager, and waitFor advances the main looper while the server's replies
 * arrive on other threads.
 */
package com.elsalix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsalix.login.LoginState;
import com.elsalix.messagecenter.PersonCenterMain;
import com.elsalix.news.NewsMessagePage;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.ContactUsActivity;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.setting.MyStockEditPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.setting.TableTitleSettingPage;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;
import com.net.push.packet.Packet;
import com.tordevik.trade.TradeClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.elsalix.widget.MultiButtonDialog;
import com.zenretor.dialogs.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.quote.QuoteServer;

/** The home screen after a quote login: tabs, menu pages, the my-stocks table and the exit path. */
@RunWith(RobolectricTestRunner.class)
public class HomeFrameworkTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The app keeps these as statics; left over from an earlier test they would carry that
		// test's login, pages and column settings into this one.
		app = RuntimeEnvironment.getApplication();
		JMain.instance = null;
		HomeFramework.instance = null;
		QuotationMainPage.instance = null;
		MessageDispatcher.instance = null;
		AppConfig.ColumnConfig = null;
		// The login screen asks the port its resources name; wait while another run holds it.
		for (int i = 0; server == null; i++) {
			try {
				server = new QuoteServer(QuoteServer.DEFAULT_PORT, "stubs/data/quote.txt");
			} catch (java.net.BindException e) {
				if (i > 300)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	@After
	public void tearDown() throws Exception {
		// A test that leaves through the login link ends with no dispatcher instance, so release
		// only runs when one is left.
		if (MessageDispatcher.instance != null)
			MessageDispatcher.instance.release();
		server.close();
	}

	/**
	 * Each round runs 100 ms of main-looper time, then sleeps 20 ms of real time so network
	 * threads can deliver; after 20 s of real time it fails.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/**
	 * Quote login as hq001 on the login screen (不再提示 ticked on an earlier login: no server list), then the home screen
	 * from the intent it starts, its table filled from the stub.
	 */
	private HomeFramework openHome() throws Exception {
		app.getSharedPreferences("LoginInfo", 0).edit().putInt("iPromptFlag", 1).commit();
		final JMain main = Robolectric.buildActivity(JMain.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		((EditText) main.findViewById(R.id.loginName)).setText("hq001");
		((EditText) main.findViewById(R.id.loginPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		// Up to 600 rounds of 100 ms looper time and a 50 ms sleep, about 30 s of real time at
		// most, until the login screen starts another activity.
		for (int i = 0; i < 600 && shadowOf(main).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		Intent intent = next(main, HomeFramework.class);
		// Taken after the login, so it is the dispatcher the login set up; the tests use it to
		// reach the watch list and the current stock.
		dispatcher = MessageDispatcher.getInstance();
		final HomeFramework home = Robolectric.buildActivity(HomeFramework.class, intent).setup().get();
		final GZMyStockPage stocks = myStocks(home);
		// Three rows alone are not enough: the first price cell reads "--" until a quote has
		// filled it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stocks.leftItems.getChildCount() == 3 && !"--".equals(cell(stocks, 0, 0));
			}
		});
		return home;
	}

	private static GZMyStockPage myStocks(HomeFramework home) {
		// Tabs are child activities kept by the home's LocalActivityManager under their class name
		// as id.
		return (GZMyStockPage) home.getLocalActivityManager().getActivity("GZMyStockPage");
	}

	private static String name(TableActivity table, int row) {
		return ((TextView) table.leftItems.getChildAt(row).findViewById(R.id.table_cell_name)).getText().toString();
	}

	private static String names(TableActivity table) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < table.leftItems.getChildCount(); i++) {
			b.append(name(table, i)).append(';');
		}
		return b.toString();
	}

	private static String cell(TableActivity table, int row, int column) {
		// Right-side rows are LinearLayouts of data cells; column 0 is the first data column, here
		// the price.
		return ((TextView) ((LinearLayout) table.rightItems.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	private static String title(HomeFramework home) {
		return home.titleView.getText().toString();
	}

	/**
	 * Takes the next started intent off the shadow, so each call consumes one, and checks its
	 * target class.
	 */
	private Intent next(Activity from, Class expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tabsSwitchContentAndOpenTheirScreens() throws Exception {
		final HomeFramework home = openHome();
		GZMyStockPage stocks = myStocks(home);
		FrameLayout content = (FrameLayout) home.findViewById(R.id.tab_content);
		assertEquals("示例银行;港湾置业;阿尔法科技;", names(stocks));
		assertEquals("8.58", cell(stocks, 0, 0));
		assertEquals("自选[1-3]", title(home));

		home.findViewById(R.id.hangq_btn_layout).performClick();
		// Lets the tab switch run before the frame's content is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Activity quotes = home.getLocalActivityManager().getActivity("QuotationMainPage");
		assertSame(quotes.getWindow().getDecorView(), content.getChildAt(0));
		assertEquals("行情", title(home));
		// The quotes page offers 登出 because a login is active.
		assertEquals("登出", ((QuotationMainPage) quotes).loginText.getText().toString());

		home.findViewById(R.id.zixuan_btn_layout).performClick();
		assertSame(stocks.getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(title(home).startsWith("自选"));

		// Trade: the selected row is a 沪深 stock, which has no trade market; a 港股 row opens the trade login.
		home.findViewById(R.id.jiaoyi_btn_layout).performClick();
		assertTrue(ShadowToast.showedToast(home.getString(R.string.trade_forbidden)));
		assertNull(shadowOf((Activity) home).getNextStartedActivity());
		// Opening row 1's detail makes 00101 the dispatcher's current stock; the trade tab pressed
		// next follows that stock, not the first row.
		stocks.leftItems.getChildAt(1).performClick();
		next(stocks, StockDetailPage.class);
		assertEquals("00101", dispatcher.currentStock.code.getText());
		home.findViewById(R.id.jiaoyi_btn_layout).performClick();
		next(home, TradeLoginPage.class);
		// K is the exchange type that FormatUtils.getMarketOf labels HK.
		assertEquals("K", TradeClient.exchangeCode);
		home.findViewById(R.id.zixun_btn_layout).performClick();
		next(home, NewsMessagePage.class);
		home.findViewById(R.id.right_btn).performClick();
		next(home, SearchActivity.class);
		// The hardware search key reaches the same screen as the title's right button.
		home.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		next(home, SearchActivity.class);

		// Refresh on my stocks asks the stub again: a changed price reaches the table.
		server.setPrice("600001", 8.70);
		// The left title button asks again; 600001 is row 0, so its price cell moves from 8.58 to
		// 8.70.
		home.findViewById(R.id.left_btn).performClick();
		final GZMyStockPage shown = stocks;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "8.70".equals(cell(shown, 0, 0));
			}
		});
	}

	private View menuItem(HomeFramework home, int id) {
		// Each call opens the menu popup first, so the item is looked up in the popup's own
		// content view.
		home.findViewById(R.id.menu_btn).performClick();
		assertTrue(home.menuPopup.isShowing());
		return home.menuPopup.getContentView().findViewById(id);
	}

	private Activity openFromMenu(HomeFramework home, int id, Class<? extends Activity> page) {
		menuItem(home, id).performClick();
		// The started intent is built into the page, then 400 ms of looper time let the popup's
		// dismissal finish before it is checked.
		Activity opened = Robolectric.buildActivity(page, next(home, page)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(home.menuPopup.isShowing());
		return opened;
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensEachPage() throws Exception {
		// Clears recorded dialogs so getLatestDialog reflects only this test; none appears after a
		// login with the notice box unticked.
		ShadowDialog.reset();
		HomeFramework home = openHome();
		assertNull(ShadowDialog.getLatestDialog());
		openFromMenu(home, R.id.xszy_layout, NewGuideActivity.class);
		assertEquals(home.getString(R.string.mianze_title), text(openFromMenu(home, R.id.mianze_layout, MianZeActivity.class), R.id.title_view));
		assertEquals(home.getString(R.string.about_title), text(openFromMenu(home, R.id.guanyu_layout, AboutActivity.class), R.id.title_view));
		Activity contact = openFromMenu(home, R.id.lianxiwomen_layout, ContactUsActivity.class);
		contact.findViewById(R.id.back_btn).performClick();
		assertTrue(contact.isFinishing());
		openFromMenu(home, R.id.messagewarn_layout, PersonCenterMain.class);

		// Settings: the font size and the server prompt are stored where the home screen reads them.
		Activity settings = openFromMenu(home, R.id.shezhi_layout, SettingActivity.class);
		((RadioGroup) settings.findViewById(R.id.setting_font_group)).check(4);
		settings.findViewById(R.id.setting_notice_cb).performClick();
		assertEquals(3, AppConfig.ColumnConfig.settings.fontSize);
		assertEquals(1, AppConfig.ColumnConfig.settings.noticeMode);
		// with the notice box ticked, the home screen shows the login's product notice from the stub
		Robolectric.buildActivity(HomeFramework.class, new Intent(app, HomeFramework.class)).setup();
		assertEquals("示例公告：本行情服务为示例数据，仅供演示。", ((MultiButtonDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString());

		// My-stock editing: move 港湾置业 up, delete 阿尔法科技; leaving saves the list on the server.
		Activity edit = openFromMenu(home, R.id.zxbj_layout, MyStockEditPage.class);
		ListView list = (ListView) edit.findViewById(R.id.my_stock_edit_list);
		// Delete first, then move up: [示例银行, 港湾置业, 阿尔法科技] loses index 2, then index 1 moves up,
		// giving [港湾置业, 示例银行], i.e. 00101 then 600001.
		list.getAdapter().getView(2, null, list).findViewById(R.id.my_stock_delete_btn).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.my_stock_up_btn).performClick();
		assertEquals(2, list.getAdapter().getCount());
		edit.findViewById(R.id.back_btn).performClick();
		assertTrue(edit.isFinishing());
		// Emptying the local list and reloading shows the order came back from the server, not
		// from memory.
		dispatcher.watchList.clear();
		dispatcher.loadSelfSelectList();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.watchList.size() == 2;
			}
		});
		assertEquals("00101", ((StockQuote) dispatcher.watchList.get(0)).code.getText());
		assertEquals("600001", ((StockQuote) dispatcher.watchList.get(1)).code.getText());
	}

	@Test
	public void myStocksSortPageSetColumnsAndLeave() throws Exception {
		final HomeFramework home = openHome();
		final GZMyStockPage stocks = myStocks(home);

		// Sort by the price column, descending then ascending; the name column goes back to the list order.
		stocks.headerLayout.getChildAt(0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "阿尔法科技;港湾置业;示例银行;".equals(names(stocks));
			}
		});
		stocks.headerLayout.getChildAt(0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "示例银行;港湾置业;阿尔法科技;".equals(names(stocks));
			}
		});
		// The name header drops the sort and restores list order with prices intact.
		stocks.nameTitle.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "示例银行;港湾置业;阿尔法科技;".equals(names(stocks)) && "8.58".equals(cell(stocks, 0, 0));
			}
		});
		// 涨跌 (last - preClose: +0.13, +0.26, +4.30), highest first, then lowest first
		int change = 1;
		// The search starts at 1 since index 0 of columnIds has no header cell; id 2 is 涨跌, hence
		// header child change - 1.
		while (stocks.columnIds[change] != 2)
			change++;
		// Descending by change: +4.30, +0.26, +0.13.
		stocks.headerLayout.getChildAt(change - 1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "阿尔法科技;港湾置业;示例银行;".equals(names(stocks));
			}
		});
		stocks.headerLayout.getChildAt(change - 1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "示例银行;港湾置业;阿尔法科技;".equals(names(stocks));
			}
		});

		// 14 stocks: pages of 12, Next and Prev.
		String[] more = {"600002", "000010", "000020", "300010", "300020"};
		for (int i = 0; i < more.length; i++)
			dispatcher.watchList.add(quote(1000, more[i]));
		String[] hk = {"00102", "00103", "00104"};
		for (int i = 0; i < hk.length; i++)
			dispatcher.watchList.add(quote(2005, hk[i]));
		dispatcher.watchList.add(quote(30000, "BRVO"));
		dispatcher.watchList.add(quote(30000, "CHRL"));
		dispatcher.watchList.add(quote(3000, "GOLD"));
		// Saved then refreshed, so the table asks for all 14; 12 fit on page one and two on page
		// two.
		dispatcher.saveSelfSelectList();
		home.findViewById(R.id.left_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stocks.leftItems.getChildCount() == 12 && "自选[1-12]".equals(title(home));
			}
		});
		assertTrue(stocks.nextButton.isEnabled());
		assertFalse(stocks.prevButton.isEnabled());
		stocks.nextButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "自选[13-14]".equals(title(home));
			}
		});
		assertEquals(2, stocks.leftItems.getChildCount());
		assertFalse(stocks.nextButton.isEnabled());
		assertTrue(stocks.prevButton.isEnabled());
		stocks.prevButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "自选[1-12]".equals(title(home));
			}
		});

		// Column settings for the watch list: moving the change column up changes the table's header.
		stocks.findViewById(R.id.table_setting_btn).performClick();
		Intent settingIntent = next(stocks, TableTitleSettingPage.class);
		// iType 0 is what the watch list's setting button sends.
		assertEquals(0, settingIntent.getIntExtra("iType", -1));
		Activity setting = Robolectric.buildActivity(TableTitleSettingPage.class, settingIntent).setup().get();
		// pageViews is private, so the first page's view is read by reflection.
		View watchListPage = ((View[]) ReflectionHelpers.getField(setting, "pageViews"))[0];
		ListView columns = (ListView) watchListPage.findViewById(R.id.title_setting_list);
		// Position 1 of the list moves up to position 0; the refresh below makes the table rebuild
		// its header with 涨跌 first.
		columns.performItemClick(null, 1, 1);
		setting.findViewById(R.id.back_btn).performClick();
		assertTrue(setting.isFinishing());
		home.findViewById(R.id.left_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.getString(R.string.hq_zd).equals(((TextView) stocks.headerLayout.getChildAt(0).findViewById(R.id.table_header_text)).getText().toString());
			}
		});

		// The disclaimer link, then the login link back to the login screen.
		stocks.findViewById(R.id.textview2).performClick();
		next(stocks, MianZeActivity.class);
		// Going back to login drops the dispatcher and finishes the home screen, which is why
		// tearDown checks for null.
		stocks.findViewById(R.id.textview1).performClick();
		next(stocks, ViewToJMainActivity.class);
		assertNull(MessageDispatcher.instance);
		assertTrue(home.isFinishing());
	}

	@Test
	public void aSecondLoginOfTheAccountShowsTheKickOutNotice() throws Exception {
		openHome();
		ShadowDialog.reset();
		// A second client logs in as the same account: four writeUTF fields, each a two-byte
		// length then modified UTF-8, in a login packet.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		for (String field : new String[] {"hq001", "123456", "", "1.0.0"})
			out.writeUTF(field);
		// A raw socket on the server's port, outside the app's dispatcher.
		Socket other = new Socket("127.0.0.1", server.getPort());
		try {
			other.getOutputStream().write(new Packet(MessageDispatcher.T_LOGIN, 1, body.toByteArray()).encode());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowDialog.getLatestDialog() != null;
				}
			});
			assertEquals(app.getString(R.string.dialog_msg_kick_out), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			assertFalse(dispatcher.connection.isOpen());
		} finally {
			// Closed in finally so a timeout still frees the socket.
			other.close();
		}
	}

	/**
	 * Only the code is set; the other fields keep their Java defaults.
	 */
	private static StockQuote quote(int market, String code) {
		StockQuote q = new StockQuote();
		q.code = new StockCode(market, code);
		return q;
	}

	@Test
	public void exitAsksThenLogsOutStopsPushAndEnds() throws Exception {
		final StringBuilder logout = new StringBuilder();
		HttpServer service = null;
		// Same retry as the quote server: port 8084 may be held by another run.
		for (int i = 0; service == null; i++) {
			try {
				service = HttpServer.create(new InetSocketAddress("127.0.0.1", 8084), 0);
			} catch (java.net.BindException e) {
				if (i > 300)
					throw e;
				Thread.sleep(500);
			}
		}
		// Each request body is read to the end, URL-decoded and appended to logout, so the test
		// can search it for form fields afterwards.
		service.createContext("/service.aspx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				for (int n; (n = in.read(b)) > 0;)
					body.write(b, 0, n);
				// The handler runs on the HTTP server's thread; the test reads logout under the
				// same lock.
				synchronized (logout) {
					logout.append(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
				}
				// Content length 2 matches the two bytes of "ok".
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes("UTF-8"));
				exchange.close();
			}
		});
		service.start();
		SecurityManager before = System.getSecurityManager();
		try {
			HomeFramework home = openHome();
			AppConfig.ColumnConfig.settings.pushStatus = 0;
			menuItem(home, R.id.exit_layout).performClick();
			assertTrue(home.exitDialog.isShowing());
			assertEquals(home.getString(R.string.exitnotice), home.exitDialog.contentView.getText().toString());
			home.exitDialog.cancelButton.performClick();
			assertFalse(home.exitDialog.isShowing());
			assertFalse(home.isFinishing());

			// The back key is consumed and brings the same exit dialog back.
			assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(home.exitDialog.isShowing());
			shadowOf(app).clearStartedServices();
			// If the exit path calls System.exit, checkExit throws instead of ending the test JVM;
			// checkPermission is emptied so all other checks pass, including setting the manager
			// back.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit is the host's");
				}

				@Override
				public void checkPermission(Permission perm) {
				}
			});
			home.exitDialog.confirmButton.performClick();
			// Restored at once; finally restores it too if the click throws.
			System.setSecurityManager(before);
			assertTrue(home.isFinishing());
			// The push service is stopped on exit and its switch stored off.
			Intent stop = shadowOf(app).getNextStoppedService();
			assertNotNull(stop);
			assertEquals(com.lorsaren.bacai.Service.PmService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
			assertFalse(app.getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", true));
			String sent;
			synchronized (logout) {
				sent = logout.toString();
			}
			// The logout request reached the HTTP service with mth=7, the user name and the
			// login's WxCode.
			assertTrue(sent, sent.contains("mth=7"));
			assertTrue(sent, sent.contains("username=hq001"));
			assertTrue(sent, !"".equals(LoginState.wxCode) && sent.contains("WxCode=" + LoginState.wxCode));
		} finally {
			System.setSecurityManager(before);
			// stop(0) shuts the HTTP service at once.
			service.stop(0);
		}
	}
}
