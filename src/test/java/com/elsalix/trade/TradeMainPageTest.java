/*
 * Exercises TradeMainPage, the trading hub whose category bar switches a pager of pages held by
 * its activityManager under names such as "TradeMoneyPage". setUp logs account 10001 in to the
 * trade stub and places one order for 00102, which gives the orders and cancel tabs a row. The
 * tests look up each hosted page by name, wait on its views with await and the text and rows
 * conditions, and switch tabs with tab(). TradeClient is a shared singleton with static fields, so
 * setUp sets them and tearDown ends the session.
 */
package com.elsalix.trade;

import static com.elsalix.trade.TradeLoginPageTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.view.ShadowSandboxAuthority;
import com.lorsaren.dfcf.R;
import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.trade.TradeServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxAuthority.class, ShadowHostedActivity.class, ShadowHostedActivityGroup.class})
public class TradeMainPageTest {
	private TradeServer server;
	private TradeClient client;
	private TradeMainPage main;

	@Before
	public void setUp() throws Exception {
		server = new TradeServer(0, "stubs/data/trade.txt");
		AppConfig.ColumnConfig = null;
		AppConfig.init(RuntimeEnvironment.getApplication());
		// This is set to 0 before the hub is built; both tests read the money page first without
		// switching tabs.
		AppConfig.tradePageIndex = 0;
		TradeClient.opStation = "127.0.0.1_00:00:00:00:00:00";
		TradeClient.exchangeCode = "K";
		client = TradeClient.getInstance();
		client.stockAccountList = null;
		client.initSession(new String[] {"10001", "123456", "0", "0", "127.0.0.1", String.valueOf(server.getPort())});
		// submitOrder is called only after this wait, once the session is valid and the stock
		// account list has arrived.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return client.sessionValid && client.stockAccountList != null;
			}
		});
		client.priceLimit = "e";
		// This pending order for 00102 is the single row the orders and cancel tabs show later.
		client.submitOrder("64.000", "00102", "500", "0");
		main = Robolectric.buildActivity(TradeMainPage.class, new Intent()).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		client.sessionValid = false;
		client.connection.close();
		server.close();
	}

	// These conditions read the view or adapter on every poll, so they see changes made by later
	// looper runs.
	private static Callable<Boolean> text(final TextView view, final String expected) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(view.getText().toString());
			}
		};
	}

	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				// A null adapter counts as not ready, so the wait goes on until the list has been
				// filled.
				return a != null && a.getCount() == count;
			}
		};
	}

	private void tab(int index) {
		// Clicks bar child index, runs queued main-looper work and checks that the pager moved to
		// the same index. The tests use 1 for hold, 3 orders, 4 cancel, 5 deals, 6 more and 7 deal
		// history.
		main.categoryBar.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index, main.contentPager.getCurrentItem());
	}

	@Test
	public void moneyHoldOrdersCancelDealsAndMoreTabs() throws Exception {
		// Account F10001 holds two currencies, so the second currency row is visible.
		TradeMoneyPage money = (TradeMoneyPage) main.activityManager.getActivity("TradeMoneyPage");
		await(text((TextView) money.findViewById(R.id.money_keyong1), "468000.00"));
		assertEquals("港币", ((TextView) money.findViewById(R.id.money_type1)).getText().toString());
		assertEquals("人民币", ((TextView) money.findViewById(R.id.money_type2)).getText().toString());
		assertEquals("100000.00", ((TextView) money.findViewById(R.id.money_keyong2)).getText().toString());
		assertEquals(View.VISIBLE, money.findViewById(R.id.layout2).getVisibility());

		tab(1);
		TradeHoldPage hold = (TradeHoldPage) main.activityManager.getActivity("TradeHoldPage");
		ListView holdList = (ListView) hold.findViewById(R.id.listview);
		await(rows(holdList, 2));
		assertEquals("持仓", main.titleView.getText().toString());
		// getView with a null convertView builds a fresh row from the adapter, so the row can be
		// read without being on screen.
		assertEquals("00102.HK(维港电讯)", ((TextView) holdList.getAdapter().getView(0, null, holdList).findViewById(R.id.name)).getText().toString());

		tab(3);
		final TradeWeituoPage orders = (TradeWeituoPage) main.activityManager.getActivity("TradeWeituoPage");
		ListView orderList = (ListView) orders.findViewById(R.id.listview);
		await(rows(orderList, 1));
		View row = orderList.getAdapter().getView(0, null, orderList);
		assertEquals("00102.HK(维港电讯)", ((TextView) row.findViewById(R.id.stock_name)).getText().toString());
		assertEquals("已报", ((TextView) row.findViewById(R.id.stock_state)).getText().toString());
		// Tapping the row makes the hub start TradeDetailPage and stores the order in
		// client.entrustMap, the map the detail page reads when it is built.
		row.findViewById(R.id.layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf((android.app.Activity) main).getNextStartedActivity();
		assertEquals(TradeDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("00102", client.entrustMap.get("stock_code"));
		// An order that comes without a filled amount opens with that field empty.
		client.entrustMap = new HashMap(client.entrustMap);
		// The map is copied first, so the blank filled amount goes into a new map and not into the
		// one the orders page filled.
		client.entrustMap.put("business_amount", "");
		TradeDetailPage page = Robolectric.buildActivity(TradeDetailPage.class, detail).setup().get();
		assertEquals("", ((TextView) page.findViewById(R.id.stock_amount_deal)).getText().toString());
		assertEquals("00102.HK(维港电讯)", ((TextView) page.findViewById(R.id.stock_name)).getText().toString());

		tab(4);
		final TradeWithdrawnPage cancel = (TradeWithdrawnPage) main.activityManager.getActivity("TradeWithdrawnPage");
		ListView cancelList = (ListView) cancel.findViewById(R.id.listview);
		await(rows(cancelList, 1));
		// Cancelling takes three steps. The row's cancel button opens a confirmation; confirming
		// sends the cancel, and the wait lasts until the result dialog shows its OK button; OK
		// then leaves the list empty, with the no-data view shown.
		cancelList.getAdapter().getView(0, null, cancelList).findViewById(R.id.chedan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancel.dialog.isShowing());
		cancel.dialog.confirmButton.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cancel.dialog.okButton.getVisibility() == View.VISIBLE && cancel.dialog.isShowing();
			}
		});
		cancel.dialog.okButton.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return cancel.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
			}
		});

		// After a second order, for 00103, the deals tab is expected to list one row.
		client.submitOrder("49.100", "00103", "500", "0");
		tab(5);
		TradeDealPage deals = (TradeDealPage) main.activityManager.getActivity("TradeDealPage");
		await(rows((ListView) deals.findViewById(R.id.listview), 1));

		tab(6);
		TradeMorePage more = (TradeMorePage) main.activityManager.getActivity("TradeMorePage");
		more.findViewById(R.id.layout_fengxian).performClick();
		// After the tap, the risk-notice checkbox is checked exactly when riskHintFlag is not 1.
		assertEquals(AppConfig.riskHintFlag == 1, !((android.widget.CheckBox) more.findViewById(R.id.fxts)).isChecked());
		more.findViewById(R.id.zixuan).performClick();
		// The zixuan row sets ColumnConfig.syncSettings.enabled to 1.
		assertEquals(1, AppConfig.ColumnConfig.syncSettings.enabled);
		// Exit on the more tab shows the hub's exitDialog; confirming it finishes the hub and ends
		// the client session.
		more.findViewById(R.id.btnexit).performClick();
		assertTrue(main.exitDialog.isShowing());
		main.exitDialog.confirmButton.performClick();
		assertTrue(main.isFinishing());
		assertFalse(client.sessionValid);
	}

	@Test
	public void accountChangeFromTheTitleAndDealHistoryTab() throws Exception {
		TradeMoneyPage money = (TradeMoneyPage) main.activityManager.getActivity("TradeMoneyPage");
		await(text((TextView) money.findViewById(R.id.money_keyong2), "100000.00"));
		// Tapping the title starts TradeChangeAccountPage, whose second row switches
		// TradeClient.fundAccount to F10002 at once. The hub's onResume is called by hand so its
		// subtitle picks up the change.
		main.titleView.performClick();
		Intent change = shadowOf((android.app.Activity) main).getNextStartedActivity();
		assertEquals(TradeChangeAccountPage.class.getName(), change.getComponent().getClassName());
		TradeChangeAccountPage account = Robolectric.buildActivity(TradeChangeAccountPage.class, change).setup().get();
		account.findViewById(R.id.layout2).performClick();
		assertEquals("F10002", TradeClient.fundAccount);
		account.findViewById(R.id.back_btn).performClick();
		assertTrue(account.isFinishing());
		main.onResume();
		assertEquals("F10002(保证金账户)▼", main.subTitleView.getText().toString());
		// the money tab shows that account's one currency, without the first account's 人民币 row
		await(text((TextView) money.findViewById(R.id.money_keyong1), "80000.00"));
		assertEquals(View.GONE, money.findViewById(R.id.layout2).getVisibility());
		// fundAccount is static, so the first account is restored before the deal-history part.
		TradeClient.fundAccount = "F10001";

		client.submitOrder("49.100", "00103", "500", "0");
		tab(7);
		assertEquals("历史成交", main.titleView.getText().toString());
		final TradeDealHistoryPage history = (TradeDealHistoryPage) main.activityManager.getActivity("TradeDealHistoryPage");
		TextView start = (TextView) history.findViewById(R.id.starttime);
		String weekAgo = start.getText().toString();
		// A start date 400 days back breaks the one-year limit and is refused by toast before any
		// query. Putting the page's default start back then lets the search run.
		java.util.Calendar longAgo = java.util.Calendar.getInstance();
		longAgo.add(java.util.Calendar.DAY_OF_MONTH, -400);
		start.setText(new java.text.SimpleDateFormat("yyyy-MM-dd").format(longAgo.getTime()));
		history.findViewById(R.id.search).performClick();
		assertEquals("查询区间不能超过一年", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		start.setText(weekAgo);
		history.findViewById(R.id.search).performClick();
		final ListView list = (ListView) history.findViewById(R.id.listview);
		// Passes once any row's deal_name contains 00103, the order placed just before this tab;
		// other rows may be present as well.
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				if (a == null) {
					return false;
				}
				for (int i = 0; i < a.getCount(); i++) {
					String name = ((TextView) a.getView(i, null, list).findViewById(R.id.deal_name)).getText().toString();
					if (name.contains("00103")) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
