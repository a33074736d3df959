/*
 * Each test gets a quote server stub on a free port, and AppConfig is pointed at it. The screen
 * messages the dispatcher posts through ActivityHelper's handler are collected on a separate
 * looper thread. Every step waits for the message code its request ends with and then checks the
 * state the dispatcher has filled in. Calls must follow sign-in, because each test logs in before
 * anything else.
 */
package com.net.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elsalix.news.NewsMessagePage;
import com.lorsaren.bacai.ActivityHelper;
import com.net.push.model.KLineRecord;
import com.net.push.model.NewsItem;
import com.net.push.model.StockQuote;
import com.net.push.model.TickRecord;
import com.net.push.packet.Packet;
import com.zenretor.dialogs.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.quote.QuoteServer;

/** MessageDispatcher against the quote server stub: sign-in, lists, quotes and pushes, charts, news, search. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
	private QuoteServer server;
	private HandlerThread bus;
	/**
	 * Holds arg1 and obj pairs in arrival order. It is written by the bus thread and read by the
	 * test thread, always under its own monitor.
	 */
	private final List<Object[]> messages = new ArrayList<Object[]>();
	private MessageDispatcher dispatcher;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getPort, so runs do not
		// clash over a fixed port.
		server = new QuoteServer(0, "stubs/data/quote.txt");
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(server.getPort());
		// The handler gets a looper running on its own thread, so messages are handled while the
		// test thread blocks in await, without anyone idling the main looper.
		bus = new HandlerThread("bus");
		bus.start();
		ActivityHelper.setHandler(new Handler(bus.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (messages) {
					messages.add(new Object[] {msg.arg1, msg.obj});
					messages.notifyAll();
				}
			}
		});
		// The singleton field is cleared before each getInstance here and in the login test, so
		// every sign-in below works on a dispatcher of its own.
		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		dispatcher.release();
		ActivityHelper.setHandler(null);
		bus.quit();
		server.close();
	}

	/** Waits for the screen message code and returns its text (or null). */
	private Object await(int code) throws InterruptedException {
		// Waits 30 s at most. wait(100) rechecks the deadline even when no notify comes. Only the
		// first message with the code is removed, so messages with other codes stay for a later
		// await.
		long end = System.currentTimeMillis() + 30000;
		synchronized (messages) {
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < messages.size(); i++) {
					if ((Integer) messages.get(i)[0] == code) {
						return messages.remove(i)[1];
					}
				}
				messages.wait(100);
			}
		}
		// Reached only when no message with this code arrived before the deadline.
		throw new AssertionError("no message " + code);
	}

	/**
	 * Used before a new request so that an earlier reply with the same code, such as a previous
	 * search's 83, is not taken for this one.
	 */
	private void clear() {
		synchronized (messages) {
			messages.clear();
		}
	}

	private void login(String user, String password) throws InterruptedException {
		dispatcher.loginHandler.login(user, password);
		// Code 36 ends a successful sign-in; the refused account below ends with 37 instead.
		await(36);
	}

	private StockQuote search(String key) throws InterruptedException {
		clear();
		dispatcher.searchStock(key);
		await(83);
		// Only the first hit of the search is used.
		return dispatcher.searchQuotes[0];
	}

	private void open(String code) throws InterruptedException {
		// The first hit is copied into a new StockQuote, so currentStock is a separate object from
		// the searchQuotes entry.
		dispatcher.currentStock = new StockQuote();
		dispatcher.currentStock.copyFrom(search(code));
		clear();
	}

	@Test
	public void loginAcceptsAValidAccountAndRefusesAnExpiredOne() throws Exception {
		login("hq001", "123456");
		assertEquals("127.0.0.1", dispatcher.serverList[0].host);
		assertEquals("18300", dispatcher.serverList[0].port);
		assertEquals(3, dispatcher.watchList.size());
		// The dispatcher is released and a new one built for each account, so the sign-ins do not
		// share a connection.
		dispatcher.release();

		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
		dispatcher.loginHandler.login("hq002", "123456");
		assertTrue(((String) await(37)).contains("到期"));

		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
		dispatcher.loginHandler.login("hq003", "123456");
		await(869);
		assertEquals("5", dispatcher.authInfo.remainingDays);
	}

	@Test
	public void blockPageIsSortedByTheAskedColumnInBothOrders() throws Exception {
		login("guest", "guest");
		// From these three calls, the fifth and sixth arguments are a start offset and a row
		// count: (0,3) gives rows 0–2, (3,3) rows 3–5 and (0,2) two rows. A fourth argument of 1
		// puts the highest lastPrice first, and 0 gives the other order.
		dispatcher.requestSortedBlock((byte) 1, 4, (byte) 1, (byte) 1, 0, 3, false);
		await(885);
		StockQuote[] page = dispatcher.conditionHandler.quotes;
		assertEquals(3, page.length);
		assertEquals("300010", page[0].code.getText());
		assertTrue(page[0].lastPrice >= page[1].lastPrice && page[1].lastPrice >= page[2].lastPrice);

		dispatcher.requestSortedBlock((byte) 1, 4, (byte) 1, (byte) 1, 3, 3, false);
		await(885);
		assertEquals("600002", dispatcher.conditionHandler.quotes[2].code.getText());

		dispatcher.requestSortedBlock((byte) 1, 4, (byte) 1, (byte) 0, 0, 2, false);
		await(885);
		page = dispatcher.conditionHandler.quotes;
		assertEquals(2, page.length);
		assertEquals("600002", page[0].code.getText());
		assertEquals("600001", page[1].code.getText());
	}

	@Test
	public void quoteSnapshotThenPushReachCurrentStock() throws Exception {
		login("guest", "guest");
		open("600001");
		dispatcher.dataHandler.currentStock = null;
		dispatcher.dataHandler.subscribeStock();
		await(6);
		assertEquals(8.58f, dispatcher.currentStock.lastPrice, 0.001f);
		assertEquals(5, dispatcher.currentStock.buyLevels.length);
		// The first push after the snapshot is consumed here, so the await after setPrice can only
		// return the push caused by the new price.
		await(89);

		server.setPrice("600001", 8.75);
		await(89);
		assertEquals(8.75f, dispatcher.currentStock.lastPrice, 0.001f);
		// At 8.75, the pushed price is also taken as the day's high.
		assertEquals(8.75f, dispatcher.currentStock.highPrice, 0.001f);
	}

	@Test
	public void ticksAndKLineFollowTheStocksDay() throws Exception {
		login("guest", "guest");
		open("600001");
		dispatcher.requestTrend();
		await(9);
		TickRecord[] ticks = dispatcher.dataHandler.tickPoints;
		// The stub's day has 240 points; the last one, 8.58, equals the snapshot's lastPrice.
		assertEquals(240, ticks.length);
		assertEquals(8.46f, ticks[0].price, 0.001f);
		assertEquals(8.58f, ticks[239].price, 0.001f);

		// a tick push (251) after the day's minutes lands at the trend's end
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream push = new DataOutputStream(bytes);
		// The push body is an int time one past the last point, then a float price, then 30 zero
		// bytes for the rest of the record. dispatchMessage runs synchronously, so no await is
		// needed.
		push.writeInt(ticks[239].time + 1);
		push.writeFloat(8.61f);
		push.write(new byte[30]);
		dispatcher.dispatchMessage(bytes.toByteArray(), new Packet(251, 0, bytes.toByteArray()));
		ticks = dispatcher.dataHandler.tickPoints;
		assertEquals(8.61f, ticks[ticks.length - 1].price, 0.001f);

		// Thirty records come back oldest first. The last close, 8.58, is the day's current price,
		// and the one before it is 8.45.
		dispatcher.requestKLine(0, 30);
		await(16);
		KLineRecord[] days = dispatcher.klineRecords;
		assertEquals(30, days.length);
		assertTrue(days[0].date < days[29].date);
		assertEquals(8.58f, days[29].close, 0.001f);
		assertEquals(8.45f, days[28].close, 0.001f);

		dispatcher.requestKLine(1, 5);
		await(16);
		assertEquals(5, dispatcher.klineRecords.length);
		assertEquals(8.58f, dispatcher.klineRecords[4].close, 0.001f);
	}

	@Test
	public void newsPageAndDetail() throws Exception {
		login("guest", "guest");
		dispatcher.requestPage(2, 5, 20);
		// The reply text 22 is the requested first argument, "2"; code 2184 then marks the item
		// list as filled.
		assertEquals("2", await(22));
		await(2184);
		List items = NewsMessagePage.detailItems;
		assertEquals(2, items.size());
		assertEquals(1005, ((NewsItem) items.get(0)).infoIndex);

		// A request for item 1002 answers with code 38, whose text is the item's body.
		dispatcher.requestPage(1002, 0, 10000);
		assertTrue(((String) await(38)).startsWith("示例银行公告正文"));
	}

	@Test
	public void searchByCodeAndByName() throws Exception {
		login("guest", "guest");
		// The name is held as UTF-8 bytes, so it is decoded before the comparison.
		assertEquals("示例银行", new String(search("600001").name, "UTF-8"));
		assertEquals("00103", search("九龙").code.getText());
		assertEquals(1, dispatcher.getSearchResults().size());
		clear();
		dispatcher.searchStock("不存在");
		// A key with no match answers with code 14212; this await is the whole check and fails
		// after 30 s if that code never comes.
		await(14212);
	}
}
