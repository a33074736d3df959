/*
 * Exercises SearchActivity, opened from the home screen's search button, against a quote-server
 * stub. setUp nulls the history database singleton, points the app's single server entry at the
 * stub's free port, then replaces the message dispatcher and logs it in, waiting until its watch
 * list fills; tearDown releases the dispatcher and closes the stub. Helpers render list rows as
 * "name code;" text, press custom-keyboard keys by tag and build quotes. The tests cover typing
 * and history, picking a result with the capped history, and the older result-list screen.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.data.history.StockHistoryDb;
import com.elsalix.framework.HomeFramework;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.AppConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;

	@Before
	public void setUp() throws Exception {
		// Reflection reaches the singleton field; once it is null, getDb creates a new database
		// for this test rather than reusing one from an earlier test.
		Field db = StockHistoryDb.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		// Port 0 lets the stub take any free port, which getPort then reports for the settings
		// below.
		server = new QuoteServer(0, "stubs/data/quote.txt");
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(server.getPort());
		// Nulled so getInstance builds a new dispatcher rather than returning one from an earlier
		// test.
		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
		dispatcher.initLogin("hq001", "123456");
		// A non-empty watch list is taken as the sign that the login has completed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.watchList.size() > 0;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		dispatcher.release();
		server.close();
	}

	/**
	 * Each round advances the main looper 50 ms and sleeps 20 ms so socket threads can answer;
	 * after 20 seconds of real time it fails with "timed out".
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The home screen's search button, then the screen it asks for. */
	private SearchActivity openFromHome() {
		Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeFramework.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeFramework page = Robolectric.buildActivity(HomeFramework.class, home).setup().get();
		page.findViewById(R.id.right_btn).performClick();
		// The cast makes shadowOf pick its Activity overload.
		Intent next = shadowOf((android.app.Activity) page).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
	}

	/**
	 * Renders every adapter row through getView and joins name and code, so two rows give "创新医药
	 * 300010;云帆软件 300020;"; with no adapter it returns an empty string.
	 */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.search_item_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.search_item_code)).getText()).append(';');
		}
		return b.toString();
	}

	private static void waitForRows(final ListView list, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A prefix match, so results beyond the expected rows do not fail the wait.
				return rows(list).startsWith(expected);
			}
		});
	}

	private static void pressKeys(View keyboard, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			// Each key is found by a tag equal to its single character, so "300" clicks the tags
			// "3", "0" and "0".
			keyboard.findViewWithTag(keys.substring(i, i + 1)).performClick();
		}
	}

	private static StockQuote stock(int market, String code, String name) {
		StockQuote q = new StockQuote();
		q.code = new StockCode(market, code);
		// The name is stored as bytes in StockCode.UTF8, and the caller receives a copy made
		// through copyFrom.
		q.name = name.getBytes(StockCode.UTF8);
		StockQuote copy = new StockQuote();
		copy.copyFrom(q);
		return copy;
	}

	@Test
	public void historyAndTypingSearchTheServer() throws Exception {
		StockHistoryDb.getDb(RuntimeEnvironment.getApplication()).insert(stock(1000, "600002", "华东钢铁"));
		SearchActivity search = openFromHome();
		ListView list = (ListView) search.findViewById(R.id.search_page_list);
		EditText input = (EditText) search.findViewById(R.id.search_page_autoEdit);
		View keyboard = search.findViewById(R.id.new_stock_keyboard_view);
		assertTrue(search.findViewById(R.id.search_history).isShown());
		// The one stored entry shows as the history list before anything is typed.
		assertEquals("华东钢铁 600002;", rows(list));

		pressKeys(keyboard, "300");
		waitForRows(list, "创新医药 300010;云帆软件 300020;");
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());

		// num_abc switches the keyboard to letters, and the field keeps what was typed before,
		// giving "300ABC".
		search.findViewById(R.id.num_abc).performClick();
		pressKeys(keyboard, "ABC");
		assertEquals("300ABC", input.getText().toString());
		// One press of the delete button empties the whole field, not just the last character.
		search.findViewById(R.id.search_del_btn).performClick();
		assertEquals("", input.getText().toString());
		pressKeys(keyboard, "ABCX");
		waitForRows(list, "阿尔法科技 ABCX;");

		input.setText("钢铁");
		waitForRows(list, "华东钢铁 600002;");

		// Seven digits yield no rows; both the no-data toast and the search_check_note2 toast are
		// shown.
		input.setText("6000011");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.search_nodata));
			}
		});
		assertTrue(ShadowToast.showedToast(search.getString(R.string.search_check_note2)));
		assertEquals("", rows(list));

		search.findViewById(R.id.back_btn).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void resultRowOpensDetailAndEntersHistory() throws Exception {
		SearchActivity search = openFromHome();
		ListView list = (ListView) search.findViewById(R.id.search_page_list);
		assertNull(list.getAdapter());
		((EditText) search.findViewById(R.id.search_page_autoEdit)).setText("0001");
		waitForRows(list, "上证综合 000001;示例银行 600001;");

		// lists left behind by a market page and by the older result list
		dispatcher.conditionHandler.quoteList = new StockQuote[] {stock(1000, "000010", "南方电器")};
		dispatcher.quoteList = dispatcher.conditionHandler.quoteList;
		// The dispatcher's lists now hold a different stock, 000010, yet row 1 still opens 600001,
		// so the pick is taken from the search rows.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(StockDetailPage.class.getName(), next.getComponent().getClassName());
		assertEquals("600001", dispatcher.currentStock.code.getText());
		ActivityController<StockDetailPage> detail = Robolectric.buildActivity(StockDetailPage.class, next).setup();
		assertEquals("示例银行", ((TextView) detail.get().findViewById(R.id.title_view)).getText().toString());

		// back from the detail, a second pick on the same screen opens its own stock
		detail.pause().stop().destroy();
		new Instrumentation().callActivityOnResume(search);
		((EditText) search.findViewById(R.id.search_page_autoEdit)).setText("ABCX");
		waitForRows(list, "阿尔法科技 ABCX;");
		list.performItemClick(null, 0, 0);
		assertEquals(StockDetailPage.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals("ABCX", dispatcher.currentStock.code.getText());

		SearchActivity again = openFromHome();
		// History is listed in the order stocks were picked: 600001 first, then ABCX.
		assertEquals("示例银行 600001;阿尔法科技 ABCX;", rows((ListView) again.findViewById(R.id.search_page_list)));

		ArrayList history = StockHistoryDb.getDb(again).loadAll();
		SearchActivity.addToHistory(stock(1000, "600001", "示例银行"), history, again);
		// Adding a stock already in history leaves the size at 2, so entries are not duplicated.
		assertEquals(2, history.size());
		for (int i = 0; i < 20; i++) {
			SearchActivity.addToHistory(stock(1000, String.valueOf(700000 + i), "股票" + i), history, again);
		}
		ArrayList stored = StockHistoryDb.getDb(again).loadAll();
		// Twenty new stocks on top of the two stored ones would make 22; only 20 are kept, 700000
		// to 700019, so both older entries are dropped first.
		assertEquals(20, stored.size());
		assertEquals("700000", ((StockQuote) stored.get(0)).code.getText());
		assertEquals("700019", ((StockQuote) stored.get(19)).code.getText());
	}

	@Test
	public void olderResultListSetsSelectionAndHistory() throws Exception {
		SearchActivity search = openFromHome();
		ListView list = (ListView) search.findViewById(R.id.search_page_list);
		EditText input = (EditText) search.findViewById(R.id.search_page_autoEdit);
		input.setText("00");
		waitForRows(list, "上证综合 000001;");
		int count = list.getAdapter().getCount();
		// Both halves of the Enter key are sent; this opens SearchResaultActivity with one "code
		// name" string for each listed row.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResaultActivity.class.getName(), next.getComponent().getClassName());
		String[] codes = next.getStringArrayExtra("strCode");
		assertEquals(count, codes.length);
		// Row 3 of the "00" results is 600001, and the older list puts the code before the name.
		assertEquals("600001 示例银行", codes[3]);

		SearchResaultActivity older = Robolectric.buildActivity(SearchResaultActivity.class, next).setup().get();
		ListView rows = older.getListView();
		assertEquals("600001 示例银行", ((TextView) rows.getAdapter().getView(3, null, rows)).getText().toString());
		rows.performItemClick(null, 3, 3);
		// Picking there records the pick in ActivityInterface statics, switches the dispatcher's
		// quote list to its search quotes, adds the stock to history and finishes with RESULT_OK.
		assertTrue(ActivityInterface.searchResultPicked);
		assertEquals(3, ActivityInterface.searchResultIndex);
		assertEquals(codes.length, ActivityInterface.searchResultCount);
		assertSame(dispatcher.searchQuotes, dispatcher.quoteList);
		assertEquals("600001", dispatcher.selectedResult.code.getText());
		assertEquals("600001", ((StockQuote) StockHistoryDb.getDb(older).loadAll().get(0)).code.getText());
		assertEquals(Activity.RESULT_OK, shadowOf(older).getResultCode());
		assertTrue(older.isFinishing());

		// Passing that result back makes the search screen finish with RESULT_OK as well.
		shadowOf(search).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
	}
}
