/*
 * Robolectric tests that drive the quotes screen of the home page against a local QuoteServer
 * stub, which a fresh @Before starts for each test. openQuotes points the static AppConfig server
 * settings at the stub, rebuilds the MessageDispatcher singleton and logs in. It then builds
 * HomeFramework and taps its quotes tab, returning the embedded QuotationMainPage. Replies arrive
 * on background socket threads, so waitFor and runFor alternate real sleeps with idling
 * Robolectric's paused main looper until a condition holds. The tests share the static AppConfig
 * fields and the dispatcher singleton, which @After releases before closing the stub. They cover
 * category switching, the five-second refresh timer, taps that open a stock, and the notice, login
 * and disclaimer controls.
 */
package com.elsalix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elsalix.setting.MianZeActivity;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.IndexInfo;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.FormatUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.dj.DjServer;
import stubs.quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class QuotationMainPageTest {
	/**
	 * A new stub per test, so prices changed by setPrice in one test never reach another.
	 */
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		// Opened on port 0 with a canned data file; openQuotes reads back whatever port getPort
		// reports, so no fixed port is needed.
		server = new QuoteServer(0, "stubs/data/quote.txt");
	}

	@After
	public void stopServer() throws Exception {
		// Releasing the shared dispatcher keeps its connection and cached quotes from reaching the
		// next test, which builds a new instance in openQuotes.
		MessageDispatcher.getInstance().release();
		server.close();
	}

	/**
	 * Polls the condition for up to 30 s of real time and throws AssertionError after that. A
	 * condition already true returns at once without idling the looper.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Advancing the paused main looper by 50 ms runs any messages posted from the socket
			// threads; the 20 ms real sleep gives those threads time to read the stub's replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/**
	 * Pumps the looper the same way for a fixed real-time span with no condition, for checks that
	 * nothing changes in that time.
	 */
	static void runFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Quote login as hq001 (as JMain does, on this test's server), then the home screen and its quotes tab. */
	static QuotationMainPage openQuotes(QuoteServer server) throws Exception {
		// These three settings steer the dispatcher's connection to the loopback address and the
		// stub's port.
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(server.getPort());
		// Clearing the singleton makes getInstance build a dispatcher that reads the settings just
		// written, instead of reusing one from an earlier test.
		MessageDispatcher.instance = null;
		final MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		dispatcher.initLogin("hq001", "123456");
		// A non-empty watch list is taken as the sign that the login reply arrived; without this
		// wait the page could open before any quote data exists.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.watchList.size() > 0;
			}
		});
		Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeFramework.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeFramework page = Robolectric.buildActivity(HomeFramework.class, home).setup().get();
		// Tapping the quotes tab makes HomeFramework start QuotationMainPage in its
		// LocalActivityManager under the id looked up below.
		page.findViewById(R.id.hangq_btn_layout).performClick();
		return (QuotationMainPage) page.getLocalActivityManager().getActivity("QuotationMainPage");
	}

	/**
	 * Looks up a child page by its id in the quotes page's LocalActivityManager; the result is
	 * null for a page not yet started.
	 */
	static Activity page(QuotationMainPage quotes, String name) {
		return quotes.getLocalActivityManager().getActivity(name);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each quote's cleaned and trimmed symbol with a trailing comma. For example, quotes
	 * 600001 and 600002 give "600001,600002,". A null group gives "", so a wait can poll before
	 * the data arrives; any other non-StockQuote[] object fails the cast.
	 */
	static String codes(Object group) {
		StringBuilder b = new StringBuilder();
		if (group != null)
			for (StockQuote q : (StockQuote[]) group)
				b.append(FormatUtils.cleanString(q.symbol).trim()).append(',');
		return b.toString();
	}

	static void waitForText(final Activity page, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, id).equals(expected);
			}
		});
	}

	/**
	 * Pops the next recorded started intent, so a second call returns the one after it, or null
	 * when none is left.
	 */
	static Intent started(Activity from) {
		return ((ShadowActivity) Shadow.extract(from)).getNextStartedActivity();
	}

	/**
	 * Polls started until an intent appears, for starts that follow an asynchronous reply.
	 */
	static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = started(from);
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Index quotes of the market given (8000 沪深, 8001 港股, 8002 美股) reach the page now showing, as after a swipe. */
	static void indexReply(int tiles, final int market) throws Exception {
		final MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		// The first argument goes to the request. The wait below is met only when the dispatcher's
		// stored index quotes are non-empty and the first one carries the second argument as its
		// market code.
		dispatcher.requestIndexQuotes(tiles);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				StockQuote[] got = dispatcher.conditionHandler.indexQuotes;
				return got != null && got.length > 0 && got[0].marketCode == market;
			}
		});
		// Drains the looper so the page's handler has processed the reply before the caller taps a
		// tile.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoryTapAndSwipeShowEachMarket() throws Exception {
		final QuotationMainPage quotes = openQuotes(server);
		// The bar holds four categories; later steps use index 0 for HK, 1 for HS, 2 for US and 3
		// for the other markets.
		assertEquals(4, quotes.categoryBar.getChildCount());

		final HKMarketPage hk = (HKMarketPage) page(quotes, "HKMarketPage");
		// The HK page is the one shown right after opening, so its first tile is waited on before
		// any tap.
		waitForText(hk, R.id.shangzheng_price, "▲7055.60");
		assertEquals("+45.20", text(hk, R.id.shangzheng_zd));
		assertEquals("▲19955.80", text(hk, R.id.shenzhen_price));
		assertEquals("▼3111.90", text(hk, R.id.chuangye_price));
		assertEquals("港股主板", ((IndexInfo) hk.indexList.get(0)).name);
		assertEquals("港股指数", ((IndexInfo) hk.indexList.get(3)).name);
		// the group's top quotes, by last price, highest first
		assertEquals("00102,00103,00101,00104,", codes(hk.groupData.get(0)));
		assertTrue(hk.marketList.isGroupExpanded(0));
		// the index group, fourth as the page expects it, lists the three indices
		hk.marketList.performItemClick(null, hk.marketList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(hk.groupData.get(3)).equals("HSI,HSCEI,HSCACI,");
			}
		});
		// The ysLayout bar is visible on the HK page and is hidden once HS is selected.
		assertEquals(View.VISIBLE, quotes.ysLayout.getVisibility());

		// A tap selects the pager item and moves the highlight bar: the tapped child's bar turns
		// visible and the previous one invisible.
		quotes.categoryBar.getChildAt(1).performClick();
		assertEquals(1, quotes.viewPager.getCurrentItem());
		assertEquals("HSMarketPage", quotes.currentPageName);
		assertEquals(View.VISIBLE, quotes.categoryBar.getChildAt(1).findViewById(R.id.height_light_bar).getVisibility());
		assertEquals(View.INVISIBLE, quotes.categoryBar.getChildAt(0).findViewById(R.id.height_light_bar).getVisibility());
		final HSMarketPage hs = (HSMarketPage) page(quotes, "HSMarketPage");
		waitForText(hs, R.id.shangzheng_name, "上证综合");
		waitForText(hs, R.id.chuangye_zf, "+1.00%");
		assertEquals("▲10302.90", text(hs, R.id.shenzhen_price));
		// The HS page keeps five index entries.
		assertEquals(5, hs.indexList.size());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hs.groupQuotes.get(0) != null;
			}
		});
		assertEquals("600001,600002,", codes(hs.groupQuotes.get(0)));
		assertEquals(View.GONE, quotes.ysLayout.getVisibility());

		// a swipe selects the page through the pager, and the category bar follows
		quotes.viewPager.setCurrentItem(2);
		// setCurrentItem alone updates currentPageName, so the page selection goes through the
		// pager listener.
		assertEquals("USMarketPage", quotes.currentPageName);
		assertEquals(View.VISIBLE, quotes.categoryBar.getChildAt(2).findViewById(R.id.height_light_bar).getVisibility());
		final USMarketPage us = (USMarketPage) page(quotes, "USMarketPage");
		waitForText(us, R.id.shangzheng_name, "综合示例指数");
		assertEquals("▼16377.20", text(us, R.id.shenzhen_price));
		assertEquals("▲4882.40", text(us, R.id.chuangye_price));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(us.groupData.get(0)).equals("ABCX,CHRL,BRVO,");
			}
		});

		quotes.categoryBar.getChildAt(3).performClick();
		assertEquals("OtherMarketPage", quotes.currentPageName);
		final OtherMarketPage other = (OtherMarketPage) page(quotes, "OtherMarketPage");
		// The other-market page hides its index tile bar.
		assertEquals(View.GONE, other.findViewById(R.id.zs_bar).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(other.groupData.get(0)).equals("SILV,GOLD,");
			}
		});
		assertEquals("贵金属", ((IndexInfo) other.marketItems.get(0)).name);
		assertEquals(1, other.marketItems.size());

		// a reply of another market reaching the other-market page is dropped
		MessageDispatcher.getInstance().requestSortedBlock((byte) 1, 1, (byte) 1, (byte) 1, 0, 5, false);
		// runFor rather than waitFor, since the expected outcome is that the group stays as it
		// was.
		runFor(1500);
		assertEquals("SILV,GOLD,", codes(other.groupData.get(0)));
	}

	@Test
	public void refreshRequestsCurrentPageEveryFiveSecondsUntilLeft() throws Exception {
		final QuotationMainPage quotes = openQuotes(server);
		quotes.categoryBar.getChildAt(1).performClick();
		final HSMarketPage hs = (HSMarketPage) page(quotes, "HSMarketPage");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hs.groupQuotes.get(0) != null;
			}
		});
		// Selecting HS starts the refresh timer.
		assertNotNull(quotes.refreshTimer);
		// two timer ticks, five seconds apart, each re-requesting the group from the stub
		final Object first = hs.groupQuotes.get(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hs.groupQuotes.get(0) != first;
			}
		});
		// Timing starts at the first observed tick, so the measured span covers one full interval
		// between replies: between 4 s and 6.5 s of real time.
		long tick = System.currentTimeMillis();
		final Object second = hs.groupQuotes.get(0);
		// After this price change, the next reply lists 600002 before 600001, as checked below.
		server.setPrice("600002", 9.00);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hs.groupQuotes.get(0) != second;
			}
		});
		long interval = System.currentTimeMillis() - tick;
		assertTrue(String.valueOf(interval), interval > 4000 && interval < 6500);
		assertEquals("600002,600001,", codes(hs.groupQuotes.get(0)));

		// the other-market page has no timer; leaving the HS page stops it
		quotes.categoryBar.getChildAt(3).performClick();
		// Selecting the other-market page clears the timer.
		assertNull(quotes.refreshTimer);
		Object left = hs.groupQuotes.get(0);
		// Six seconds is longer than one interval, so assertSame shows that no request was
		// answered for the left HS page.
		runFor(6000);
		assertSame(left, hs.groupQuotes.get(0));

		// the my-stocks tab also stops it
		quotes.categoryBar.getChildAt(1).performClick();
		// Returning to HS starts a new timer, and tapping the home page's my-stocks tab clears it
		// again.
		assertNotNull(quotes.refreshTimer);
		((HomeFramework) quotes.getParent()).findViewById(R.id.zixuan_btn_layout).performClick();
		assertNull(quotes.refreshTimer);
	}

	@Test
	public void quoteRowAndIndexTileOpenThatStock() throws Exception {
		final QuotationMainPage quotes = openQuotes(server);
		final HKMarketPage hk = (HKMarketPage) page(quotes, "HKMarketPage");
		waitForText(hk, R.id.shangzheng_price, "▲7055.60");
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();

		// the left tile shows HSCEI, whatever place it has in the reply
		hk.findViewById(R.id.layout_left).performClick();
		// The tap starts StockDetailPage and sets the dispatcher's current stock to the tile's
		// quote.
		Intent detail = shadowOf(hk).getNextStartedActivity();
		assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("HSCEI", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
		hk.findViewById(R.id.layout_midel).performClick();
		assertNotNull(shadowOf(hk).getNextStartedActivity());
		assertEquals("HSI", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
		// index quotes of another market, which the page drops, leave the tiles' quotes as they were
		indexReply(8002, 30000);
		hk.findViewById(R.id.layout_left).performClick();
		assertNotNull(shadowOf(hk).getNextStartedActivity());
		assertEquals("HSCEI", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hk.groupData.get(0) != null;
			}
		});
		ExpandableListView list = hk.marketList;
		// The packed child (0, 1) is the second row of the first group, which holds 00103 in the
		// price order checked earlier.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		list.performItemClick(null, flat, 0);
		detail = shadowOf(hk).getNextStartedActivity();
		assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("00103", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());

		// 沪深 and 其他 rows too open their own stock, not the one opened before
		quotes.categoryBar.getChildAt(1).performClick();
		final HSMarketPage hs = (HSMarketPage) page(quotes, "HSMarketPage");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hs.groupQuotes.get(0) != null;
			}
		});
		hs.marketList.performItemClick(null, hs.marketList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		assertNotNull(shadowOf(hs).getNextStartedActivity());
		assertEquals("600002", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
		waitForText(hs, R.id.shangzheng_name, "上证综合");
		// An index reply with market code 2005 reaches the HS page; the left tile then still opens
		// 000001.
		indexReply(8001, 2005);
		hs.findViewById(R.id.layout_left).performClick();
		assertNotNull(shadowOf(hs).getNextStartedActivity());
		assertEquals("000001", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
		quotes.categoryBar.getChildAt(3).performClick();
		final OtherMarketPage other = (OtherMarketPage) page(quotes, "OtherMarketPage");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(other.groupData.get(0)).equals("SILV,GOLD,");
			}
		});
		list = other.listView;
		// The other-market page keeps its list in listView, not marketList.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		assertNotNull(shadowOf(other).getNextStartedActivity());
		assertEquals("GOLD", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());

		quotes.categoryBar.getChildAt(2).performClick();
		final USMarketPage us = (USMarketPage) page(quotes, "USMarketPage");
		waitForText(us, R.id.chuangye_price, "▲4882.40");
		// The right US tile opens SPI both before and after an index reply of market 2005.
		us.findViewById(R.id.layout_right).performClick();
		assertNotNull(shadowOf(us).getNextStartedActivity());
		assertEquals("SPI", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
		indexReply(8001, 2005);
		us.findViewById(R.id.layout_right).performClick();
		assertNotNull(shadowOf(us).getNextStartedActivity());
		assertEquals("SPI", FormatUtils.cleanString(dispatcher.currentStock.symbol).trim());
	}

	@Test
	public void noticeBarLoginDisclaimerAndQuoteRights() throws Exception {
		// The second stub runs on its default port and is closed in the finally block.
		DjServer dj = new DjServer(DjServer.DEFAULT_PORT);
		try {
			final QuotationMainPage quotes = openQuotes(server);
			// Back on the quotes page asks once whether to exit
			ShadowDialog.reset();
			// Both the down and the up events are dispatched, and exactly one exit dialog must
			// result.
			quotes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			quotes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			assertTrue(((HomeFramework) quotes.getParent()).exitDialog.isShowing());
			((HomeFramework) quotes.getParent()).exitDialog.cancelButton.performClick();
			assertEquals("登录", quotes.loginText.getText().toString());
			assertEquals(View.VISIBLE, quotes.usNoticeText.getVisibility());

			// The account text opens MianZeActivity at once, with no stub call.
			quotes.accountText.performClick();
			assertEquals(MianZeActivity.class.getName(), started(quotes).getComponent().getClassName());

			// unpaid: the tip before buying, no rights page
			ShadowDialog.reset();
			quotes.usNoticeText.performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowDialog.getLatestDialog() != null;
				}
			});
			// The stub records the name of the last method it served.
			assertEquals("hqyz", dj.getLastMethod());
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip.isShowing());
			// The tip dialog alone appears; no activity is started.
			assertNull(started(quotes));

			// paid: the rights page, on the pay page of this machine
			dj.setType("2");
			// With type "2" set on the stub, the same tap starts HQRightAccessPage once the reply
			// arrives.
			quotes.usNoticeText.performClick();
			Intent rights = nextStarted(quotes);
			assertEquals(HQRightAccessPage.class.getName(), rights.getComponent().getClassName());
			HQRightAccessPage page = Robolectric.buildActivity(HQRightAccessPage.class, rights).setup().get();
			String url = shadowOf((WebView) page.findViewById(R.id.toweb)).getLastLoadedUrl();
			// The prefix is checked against the web view's last loaded URL, and the URL itself
			// serves as the assertion message.
			assertTrue(url, url.startsWith("http://127.0.0.1:8084/Home/LoginInH5?userName="));
			// The home-page button finishes the rights page.
			page.findViewById(R.id.home_page).performClick();
			assertTrue(page.isFinishing());

			// low memory: the relogin dialog first
			AppConfig.lowMemory = true;
			ShadowDialog.reset();
			quotes.loginText.performClick();
			assertNotNull(ShadowDialog.getLatestDialog());
			assertNull(started(quotes));
			// The flag is cleared at once so the next tap takes the other branch; the finally
			// block clears it again if an assertion fails first.
			AppConfig.lowMemory = false;

			// otherwise: straight to the login screen, the quote link dropped
			quotes.loginText.performClick();
			Intent login = started(quotes);
			assertEquals(ViewToJMainActivity.class.getName(), login.getComponent().getClassName());
			// Going to the login screen also finishes the quotes page.
			assertTrue(quotes.isFinishing());
		} finally {
			// Restores the static flag and closes the second stub even when a step fails.
			AppConfig.lowMemory = false;
			dj.close();
		}
	}
}
