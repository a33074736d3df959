/*
 * Drives the trade order page end to end inside Robolectric against two local stub servers, one
 * for quotes and one for trading. setUp starts both stubs, points AppConfig and a fresh
 * MessageDispatcher at the quote stub, and logs in. It then opens a TradeClient session to the
 * trade stub and waits for the account list before building TradeMainPage, so each test begins on
 * the order tab with a live session. The tests act through views, dialogs and client queries, and
 * poll with the shared await helper because replies arrive from network threads. tearDown ends the
 * session, closes its connection, releases the dispatcher and then closes both stubs.
 */
package com.elsalix.trade;

import static com.elsalix.trade.TradeLoginPageTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elsalix.view.ShadowSandboxAuthority;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.quote.QuoteServer;
import stubs.trade.TradeServer;

/**
 * Every test in the class runs with the sandbox-authority shadow and the two hosted-activity
 * shadows installed, because TradeMainPage hosts its tabs as embedded activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxAuthority.class, ShadowHostedActivity.class, ShadowHostedActivityGroup.class})
public class TradeOrderPageTest {
	private QuoteServer quoteServer;
	private TradeServer server;
	private MessageDispatcher dispatcher;
	private TradeClient client;
	// Main page built in setUp. Its pager and category bar switch between the order, hold and
	// withdrawn pages.
	private TradeMainPage main;
	// The order page as held by the main page's activity manager, so assertions see the same
	// instance that the pager shows.
	private TradeOrderPage order;

	@Before
	public void setUp() throws Exception {
		// Each stub is given port 0, and its actual port is read back with getPort() when the
		// config and the session are set up below.
		quoteServer = new QuoteServer(0, "stubs/data/quote.txt");
		server = new TradeServer(0, "stubs/data/trade.txt");
		// ColumnConfig is cleared before init because AppConfig is static and would otherwise keep
		// the state of an earlier test in the same JVM.
		AppConfig.ColumnConfig = null;
		AppConfig.init(RuntimeEnvironment.getApplication());
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(quoteServer.getPort());
		// Nulling the static instance makes getInstance build a new dispatcher instead of
		// returning the one released by the previous tearDown.
		MessageDispatcher.instance = null;
		dispatcher = MessageDispatcher.getInstance();
		dispatcher.loginHandler.login("hq001", "123456");
		// Login completes on another thread, so this polls until the dispatcher reports the
		// network ready.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.networkReady;
			}
		});
		TradeClient.opStation = "127.0.0.1_00:00:00:00:00:00";
		client = TradeClient.getInstance();
		// Nulled so that the wait below passes only once this session has loaded its own accounts,
		// not on a list left from before.
		client.stockAccountList = null;
		// The last two entries aim the session at the trade stub's loopback host and the port it
		// was given.
		client.initSession(new String[] {"10001", "123456", "0", "0", "127.0.0.1", String.valueOf(server.getPort())});
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.sessionValid && client.stockAccountList != null;
			}
		});
		TradeClient.priceFlag = "B";
		// Makes the main page open on pager item 2, which the first test asserts before anything
		// else.
		AppConfig.tradePageIndex = 2;
		main = Robolectric.buildActivity(TradeMainPage.class, new Intent()).setup().get();
		order = (TradeOrderPage) main.activityManager.getActivity("TradeOrderPage");
	}

	@After
	public void tearDown() throws Exception {
		TradeClient.getInstance().sessionValid = false;
		TradeClient.getInstance().connection.close();
		dispatcher.release();
		server.close();
		quoteServer.close();
	}

	@Test
	public void lookUpStepPriceConfirmAndSend() throws Exception {
		assertEquals(2, main.contentPager.getCurrentItem());
		final TextView name = (TextView) order.findViewById(R.id.order_name);
		final EditText price = (EditText) order.findViewById(R.id.order_priceedit);
		EditText amount = (EditText) order.findViewById(R.id.order_amountedit);
		// Advances the main looper's clock by 1.1 s so that delayed work posted during page setup
		// runs before the code is typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		((EditText) order.findViewById(R.id.order_code)).setText("102");
		order.findViewById(R.id.order_search).performClick();
		// The name fills in only after the search reply arrives, so the test polls for it before
		// checking the exact text.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().toString().contains("维港电讯");
			}
		});
		assertEquals("维港电讯(HK)", name.getText().toString());
		assertEquals("65.050", ((TextView) order.findViewById(R.id.order_currentPrice)).getText().toString());
		// Worked steps at this price: 64.000 plus one step gives "64.05", and minus one step gives
		// "64". A step is therefore 0.05, and the stepped value is shown without trailing zeros.
		price.setText("64.000");
		order.findViewById(R.id.order_price_add).performClick();
		assertEquals("64.05", price.getText().toString());
		order.findViewById(R.id.order_price_red).performClick();
		assertEquals("64", price.getText().toString());

		// A price of 80.000 against the current 65.050 brings up the deviation warning, and
		// cancelling it closes the dialog without sending the order.
		price.setText("80.000");
		amount.setText("500");
		order.findViewById(R.id.order_ok).performClick();
		assertTrue(order.messageDialog.isShowing());
		assertEquals("您输入的价格偏离正常值过大，是否提交？", order.messageDialog.contentView.getText().toString());
		order.messageDialog.cancelButton.performClick();
		assertFalse(order.messageDialog.isShowing());

		order.findViewById(R.id.order_tradetype).performClick();
		assertTrue(order.tradeTypeDialog.isShowing());
		((android.widget.RadioGroup) order.tradeTypeDialog.findViewById(R.id.kline_zb_rg)).check(3);
		assertFalse(order.tradeTypeDialog.isShowing());
		assertEquals(order.orderTypes[3], ((TextView) order.findViewById(R.id.order_tradetype)).getText().toString());

		// At the current price no warning appears. idle() lets the confirmation dialog show, and
		// its text must include the 500 amount.
		price.setText("65.050");
		order.findViewById(R.id.order_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.messageDialog.isShowing());
		assertTrue(order.messageDialog.contentView.getText().toString().contains("500"));
		order.messageDialog.confirmButton.performClick();
		// Success is read from DialogHelper.lastMessage, which must start with the
		// trade_ordersuccess string once the stub has answered.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return DialogHelper.lastMessage.startsWith(order.getString(R.string.trade_ordersuccess));
			}
		});
		// The list is nulled before querying so the wait sees the fresh reply. The single entry
		// must carry the code FormatUtils gives for order type 3.
		client.entrustList = null;
		client.queryEntrustList();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.entrustList != null && client.entrustList.size() == 1;
			}
		});
		assertEquals(com.zenretor.dialogs.FormatUtils.toOrderCode(3), ((java.util.HashMap) client.entrustList.get(0)).get("entrust_prop"));
		// Position query for 00102 on exchange "K". The wait passes only when exactly one holding
		// with current_amount "1000" comes back.
		client.positionList = null;
		client.queryPositions("00102", "K");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.positionList != null && client.positionList.size() == 1
						&& "1000".equals(((java.util.HashMap) client.positionList.get(0)).get("current_amount"));
			}
		});

		// A second lookup, of HSI, whose sell price shows as "-". Its confirmation dialog must
		// name it, and cancelling sends nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		((EditText) order.findViewById(R.id.order_code)).setText("HSI");
		order.findViewById(R.id.order_search).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().toString().contains("恒指示例");
			}
		});
		assertEquals("-", ((TextView) order.findViewById(R.id.order_sellprice)).getText().toString());
		price.setText("19955.800");
		amount.setText("500");
		order.findViewById(R.id.order_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.messageDialog.contentView.getText().toString().contains("恒指示例"));
		order.messageDialog.cancelButton.performClick();

		// After the stub's HSI price changes, switching to tab 0 and back to tab 2 makes the order
		// page show the new price as "19900.00".
		quoteServer.setPrice("HSI", 19900.0);
		main.categoryBar.getChildAt(0).performClick();
		main.categoryBar.getChildAt(2).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "19900.00".equals(((TextView) order.findViewById(R.id.order_currentPrice)).getText().toString());
			}
		});
		final TextView canBuy = (TextView) order.findViewById(R.id.order_bigopen);
		// After Buy is pressed and the price is set to a lone ".", the can-buy field must still
		// leave its "--" placeholder.
		order.findViewById(R.id.order_buy).performClick();
		price.setText(".");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !"--".equals(canBuy.getText().toString());
			}
		});
	}

	@Test
	public void holdingSellPrefillsAndCancelTabChangesAnOrder() throws Exception {
		// Places one order for 500 of 00102 at 64.000 through the client before any page queries
		// it. The withdrawn tab lists it below.
		client.submitOrder("64.000", "00102", "500", "0");
		final EditText code = (EditText) order.findViewById(R.id.order_code);
		final EditText price = (EditText) order.findViewById(R.id.order_priceedit);
		final EditText amount = (EditText) order.findViewById(R.id.order_amountedit);

		// Category 1 shows the hold page, whose list loads asynchronously. The wait requires two
		// holdings.
		main.categoryBar.getChildAt(1).performClick();
		TradeHoldPage hold = (TradeHoldPage) main.activityManager.getActivity("TradeHoldPage");
		final android.widget.ListView holdList = (android.widget.ListView) hold.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return holdList.getAdapter() != null && holdList.getAdapter().getCount() == 2;
			}
		});
		// the second holding's sell shows that holding's amount, queried by its code
		holdList.getAdapter().getView(1, null, holdList).findViewById(R.id.maichu).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.contentPager.getCurrentItem() == 2 && "00103".equals(code.getText().toString());
			}
		});
		// Selling from a holding switches the static priceFlag to "S", labels the field as
		// can-sell and shows that holding's 2000.
		assertEquals("S", TradeClient.priceFlag);
		assertEquals(order.getString(R.string.trade_cansell), ((TextView) order.findViewById(R.id.order_canbuysell)).getText().toString());
		assertEquals("2000", ((TextView) order.findViewById(R.id.order_hold)).getText().toString());

		// Category 4 is the withdrawn page. Its single row is the order placed at the start of
		// this test.
		main.categoryBar.getChildAt(4).performClick();
		TradeWithdrawnPage cancel = (TradeWithdrawnPage) main.activityManager.getActivity("TradeWithdrawnPage");
		final android.widget.ListView cancelList = (android.widget.ListView) cancel.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cancelList.getAdapter() != null && cancelList.getAdapter().getCount() == 1;
			}
		});
		// The change button returns to the order tab with that order's price, code and amount
		// filled in, and the code field is disabled.
		cancelList.getAdapter().getView(0, null, cancelList).findViewById(R.id.gaidan).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.contentPager.getCurrentItem() == 2 && "64.000".equals(price.getText().toString());
			}
		});
		assertFalse(code.isEnabled());
		assertEquals("500", amount.getText().toString());
		// Lets delayed work from the switch run before the price is edited to 64.500 and the
		// change is confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		price.setText("64.500");
		order.findViewById(R.id.order_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.messageDialog.isShowing());
		order.messageDialog.confirmButton.performClick();
		// Today's orders must still number one, now priced 64.500, so the change replaced the
		// order rather than adding a second one.
		client.entrustList = null;
		client.queryTodayEntrust();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.entrustList != null && client.entrustList.size() == 1
						&& "64.500".equals(((java.util.HashMap) client.entrustList.get(0)).get("entrust_price"));
			}
		});
	}
}
