/*
 * Each test starts a trade server stub on a free port and a recording Screen activity. It signs in
 * through the TradeClient singleton and then waits for the event codes the client delivers to the
 * main looper, checking the account, order, position and balance lists that are filled in. Sign-in
 * must come before any order or query.
 */
package com.tordevik.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsaren.bacai.ActivityHelperTest.Screen;
import com.zenretor.dialogs.AppConfig;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeClientTest {
	private TradeServer server;
	private Screen screen;
	private TradeClient client;

	@Before
	public void setUp() throws Exception {
		server = new TradeServer(0, "stubs/data/trade.txt");
		screen = Robolectric.buildActivity(Screen.class).create().resume().get();
		AppConfig.init(screen);
		// These static fields are set before getInstance. The "K" exchange code is also the
		// exchange_type used in the lookups below.
		TradeClient.opStation = "127.0.0.1_00:00:00:00:00:00";
		TradeClient.exchangeCode = "K";
		client = TradeClient.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		// The connection is closed and the session marked invalid, so the next test's client
		// starts signed out.
		client.connection.close();
		client.sessionValid = false;
		server.close();
	}

	/**
	 * Idles the main looper on every pass, so events posted there reach Screen, and gives up after
	 * 5 s. On a match, both recorded lists are cleared, so any earlier events with other codes are
	 * dropped too.
	 */
	private String await(int code) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			int i = screen.codes.indexOf(code);
			if (i >= 0) {
				String text = screen.texts.get(i);
				screen.codes.clear();
				screen.texts.clear();
				return text;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no event " + code + ", got " + screen.codes);
	}

	private void login(String password) {
		// The array holds the account, the password, two "0" fields, the host and the port.
		client.initSession(new String[] {"10001", password, "0", "0", "127.0.0.1", String.valueOf(server.getPort())});
	}

	/**
	 * Returns the first map whose value for key equals value, or null. The call is value.equals,
	 * so rows that lack the key are skipped without error.
	 */
	private HashMap row(List list, String key, String value) {
		for (Object o : list) {
			if (value.equals(((HashMap) o).get(key))) {
				return (HashMap) o;
			}
		}
		return null;
	}

	@Test
	public void loginChainReachesAccountsAndWrongPasswordIsRefused() throws Exception {
		login("654321");
		// A wrong password and an expired account both end with 34840 and a reason text; a good
		// sign-in ends with 34821.
		assertEquals("账号或密码错误", await(34840));
		assertFalse(client.sessionValid);

		client.initSession(new String[] {"10002", "123456", "0", "0", "127.0.0.1", String.valueOf(server.getPort())});
		assertEquals("账户已过期，请联系券商", await(34840));

		login("123456");
		await(34821);
		assertTrue(client.sessionValid);
		assertEquals("F10001", TradeClient.fundAccount);
		assertEquals(2, client.fundAccountList.size());
		assertEquals("H10001", row(client.stockAccountList, "exchange_type", "K").get("stock_account"));

		// Once F10002 is saved as the chosen fund account, the next sign-in picks it over F10001,
		// and the stock accounts follow it.
		AppConfig.ColumnConfig.tradeSettings.fundAccount = "F10002";
		AppConfig.ColumnConfig.tradeSettings.save();
		login("123456");
		await(34821);
		assertEquals("F10002", TradeClient.fundAccount);
		assertNotNull(client.stockAccountList);
		assertEquals("H10002", row(client.stockAccountList, "exchange_type", "K").get("stock_account"));
	}

	@Test
	public void orderIsKeptCancelledAndDealMovesPositionsAndBalance() throws Exception {
		login("123456");
		await(34821);

		client.priceLimit = "e";
		client.submitOrder("64.000", "00102", "500", "0");
		await(34853);
		client.queryEntrustList();
		await(6);
		HashMap open = row(client.entrustList, "stock_code", "00102");
		assertEquals("2", open.get("entrust_status"));
		assertEquals("e", open.get("entrust_prop"));
		client.queryTodayEntrust();
		await(34856);
		assertEquals(1, client.entrustList.size());
		client.queryFundBalance();
		await(34867);
		// The two balances checked in this test differ by 525.00, which is 500 × (65.050 −
		// 64.000), the price gap between the two 500-share orders.
		assertEquals("468000.00", row(client.balanceList, "money_type", "2").get("enable_balance"));

		client.entrustMap = open;
		client.cancelOrder(open);
		// A cancel answers with the cancelled order's entrust_no as its text.
		assertEquals(open.get("entrust_no"), await(34833));
		client.queryTodayEntrust();
		await(14211);

		client.submitOrder("65.050", "00102", "500", "0");
		await(34853);
		client.queryPositions("", "");
		client.heartbeat();
		await(34868);
		assertEquals("1000", row(client.positionList, "stock_code", "00102").get("current_amount"));
		client.queryFundBalance();
		await(34867);
		assertEquals("467475.00", row(client.balanceList, "money_type", "2").get("enable_balance"));
		client.queryEntrustHistory();
		await(34872);
		assertEquals("65.050", row(client.todayEntrustList, "stock_code", "00102").get("business_price"));

		client.submitOrder("49.100", "00103", "9999", "1");
		// The "1" order for 9999 shares is refused with 34841 and the text for an unavailable sell
		// quantity.
		assertEquals("可卖数量不足", await(34841));
	}
}
