/*
 * Drives the block list page under Robolectric against a quote server fed the usual data plus a
 * 15-stock 港股 block. Each test reaches the list from the quotes screen, either through a group's
 * more button or a hand-built intent, then checks the rows on each page, the paging buttons,
 * sorting by last price, and the detail, login and back actions. The helpers here, and waitFor and
 * runFor from QuotationMainPageTest, let the main looper and the server's replies catch up before
 * each check.
 */
package com.elsalix.framework;

import static com.elsalix.framework.QuotationMainPageTest.openQuotes;
import static com.elsalix.framework.QuotationMainPageTest.page;
import static com.elsalix.framework.QuotationMainPageTest.runFor;
import static com.elsalix.framework.QuotationMainPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.FormatUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class HQGoodsListPageTest {
	/** A fifth 港股 block of 15 stocks, 00201 (last 11) to 00215 (last 25), listed out of price order. */
	private static final String[] BLOCK = {"00207", "00203", "00215", "00201", "00212", "00209", "00205", "00214", "00202", "00211",
			"00204", "00210", "00213", "00206", "00208"};

	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		// The shared data file is read whole and the extra stock and block lines are appended to
		// it, so the server receives one text in that line format.
		StringBuilder data = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/data/quote.txt")), StandardCharsets.UTF_8));
		StringBuilder block = new StringBuilder("block|2|3|3|2|港股全部|");
		for (int i = 1; i <= 15; i++) {
			String code = String.format("002%02d", i);
			// Stock i gets code 002ii and 10 + i in the field the BLOCK comment calls last, so
			// 00201 has 11 and 00215 has 25: distinct prices for the sort checks.
			data.append(String.format("stock|2005|%s|示例%02d|2002|3|10.000|10.000|30.000|10.000|%d.000|1000|10000|1000000|0.1%n", code, i, 10 + i));
		}
		// Members are written in BLOCK's unsorted order, so an unsorted page shows that order; the
		// trailing comma is cut before the newline.
		for (String code : BLOCK)
			block.append("2005:").append(code).append(',');
		data.append(block.substring(0, block.length() - 1)).append('\n');
		server = new QuoteServer(0, new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
	}

	@After
	public void stopServer() throws Exception {
		// The dispatcher is reached through getInstance and outlives the activity, so it is
		// released before the server it talks to is closed.
		MessageDispatcher.getInstance().release();
		server.close();
	}

	/**
	 * Reads the code cell of each left-column row in view order, each followed by a comma, e.g.
	 * "00213,00206,00208,".
	 */
	private static String rows(HQGoodsListPage list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.leftItems.getChildCount(); i++)
			b.append(((TextView) list.leftItems.getChildAt(i).findViewById(R.id.table_cell_code)).getText()).append(',');
		return b.toString();
	}

	/**
	 * Polls until the title reads exactly the given text; the title carries the block name and the
	 * 1-based row range of the page, such as [13-15].
	 */
	private static void waitForTitle(final HQGoodsListPage list, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) list.findViewById(R.id.title_view)).getText().toString().equals(title);
			}
		});
	}

	@Test
	public void moreOpensBlockListPagedSortedAndRowsOpenDetail() throws Exception {
		QuotationMainPage quotes = openQuotes(server);
		HKMarketPage hk = (HKMarketPage) page(quotes, "HKMarketPage");
		assertEquals("港股全部", ((com.net.push.model.IndexInfo) hk.indexList.get(4)).name);
		// The fifth group, index 4, is the block added above; its more button starts the list
		// page, which is built here from the started intent.
		hk.adapter.getGroupView(4, false, null, hk.marketList).findViewById(R.id.more_btn).performClick();
		Intent open = shadowOf(hk).getNextStartedActivity();
		assertEquals(HQGoodsListPage.class.getName(), open.getComponent().getClassName());
		final HQGoodsListPage list = Robolectric.buildActivity(HQGoodsListPage.class, open).setup().get();

		waitForTitle(list, "港股全部[1-12]");
		// a 港股 block: the notice bar with its login button
		assertTrue(list.loginView.isShown());
		// Twelve rows a page: page one holds BLOCK's first twelve in server order, and Prev is
		// off.
		assertEquals("00207,00203,00215,00201,00212,00209,00205,00214,00202,00211,00204,00210,", rows(list));
		assertTrue(list.nextButton.isEnabled());
		assertFalse(list.prevButton.isEnabled());

		list.nextButton.performClick();
		waitForTitle(list, "港股全部[13-15]");
		assertEquals("00213,00206,00208,", rows(list));
		assertFalse(list.nextButton.isEnabled());
		assertTrue(list.prevButton.isEnabled());
		list.prevButton.performClick();
		waitForTitle(list, "港股全部[1-12]");

		// the header cell of the last price column: first tap highest first, second tap lowest first
		int last = -1;
		// Header cells sit one place below their columnIds index, since index 0 has no header
		// cell; id 1 marks the last price column.
		for (int j = 1; j < list.columnIds.length; j++)
			if (list.columnIds[j] == 1)
				last = j - 1;
		assertTrue(last >= 0);
		// First tap sorts highest first: prices 25 down to 14 fill page one with 00215 to 00204.
		list.headerLayout.getChildAt(last).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).equals("00215,00214,00213,00212,00211,00210,00209,00208,00207,00206,00205,00204,");
			}
		});
		list.headerLayout.getChildAt(last).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).equals("00201,00202,00203,00204,00205,00206,00207,00208,00209,00210,00211,00212,");
			}
		});
		// The sort holds across pages: page two of the ascending order holds the prices 23, 24 and
		// 25.
		list.nextButton.performClick();
		waitForTitle(list, "港股全部[13-15]");
		assertEquals("00213,00214,00215,", rows(list));

		// Row 1 of that page is 00214, which becomes the dispatcher's current stock when its
		// detail page opens.
		list.leftItems.getChildAt(1).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("00214", FormatUtils.cleanString(MessageDispatcher.getInstance().currentStock.symbol).trim());

		list.loginView.performClick();
		assertEquals(ViewToJMainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backButtonAndEmptyPage() throws Exception {
		openQuotes(server);
		// Title, block, market and menu extras set by hand open the same block list the more
		// button did.
		Intent open = new Intent().putExtra("title", "港股全部").putExtra("blockId", (short) 3).putExtra("iBigMarket", (short) 2)
				.putExtra("menuId", (short) 3).setClassName("com.lorsaren.dfcf", HQGoodsListPage.class.getName());
		final HQGoodsListPage list = Robolectric.buildActivity(HQGoodsListPage.class, open).setup().get();
		waitForTitle(list, "港股全部[1-12]");
		list.nextButton.performClick();
		waitForTitle(list, "港股全部[13-15]");
		// a page past the end comes back empty: the list stays, and live updates still land
		MessageDispatcher.getInstance().requestSortedBlock((byte) 3, 3, (byte) -1, (byte) 0, 100, 12, false);
		runFor(1500);
		assertEquals("00213,00206,00208,", rows(list));
		assertFalse(list.loading);
		list.findViewById(R.id.back_btn).performClick();
		assertTrue(list.isFinishing());
	}
}
