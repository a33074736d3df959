package com.lorsaren.bacai.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.news.NewsStub;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.quote.QuoteServer;

/** News by category over the quote socket: a category row opens its list, a row its detail, the footer the next page, back pops. */
@RunWith(RobolectricTestRunner.class)
public class JQuoteNewsTitleTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;
	private JQuoteNewsTitle title;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The stub's data plus 20 more items of category 3, so that category has a second page.
		server = NewsStub.start(3, 2100, ":00", "海外旧闻");
		dispatcher = NewsStub.loginAsGuest(server);
	}

	@After
	public void tearDown() throws Exception {
		dispatcher.release();
		server.close();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		NewsStub.waitFor(done);
	}

	private void waitForFirstRow(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.itemList.size() > 0 && text.equals(title.itemList.get(0));
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TextView row(int position) {
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.news_title_row_text);
	}

	private View footer() {
		return (View) title.findViewById(R.id.list_footer).getParent();
	}

	@Test
	public void categoryListDetailNextPageReadMarksAndBack() throws Exception {
		title = Robolectric.buildActivity(JQuoteNewsTitle.class, new Intent().putExtra("info_index", 2).putExtra("title", "资讯")).setup().get();
		list = (ListView) title.findViewById(R.id.news_title_list);

		// Category 2: its sub-category row, then its six items; all on one page, so no footer.
		waitForFirstRow("海外市场资讯");
		assertEquals(7, title.itemList.size());
		assertEquals("示例市场早报：两市小幅高开", row(1).getText().toString());
		assertEquals(View.GONE, footer().getVisibility());

		// The category row opens category 3's first page of 20, with the footer for more.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitForFirstRow("阿尔法科技发布新品");
		assertEquals(20, title.itemList.size());
		assertEquals(View.VISIBLE, footer().getVisibility());

		// A row opens its detail and is marked read (grey).
		list.performItemClick(list.getChildAt(1), 1, 1);
		final TextView content = (TextView) title.findViewById(R.id.news_title_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().length() > 0;
			}
		});
		assertEquals("海外市场综述正文：主要股指涨跌互现，能源板块领涨。", content.getText().toString());
		assertEquals(View.VISIBLE, title.findViewById(R.id.news_title_detail).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		title.findViewById(R.id.back_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(0xFF575757, row(1).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, row(2).getCurrentTextColor());

		// The footer row asks for the next page, which replaces the list; it is the last, so the footer goes.
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(footer(), 20, 20);
		waitForFirstRow("海外旧闻19");
		assertEquals(2, title.itemList.size());
		assertEquals(View.GONE, footer().getVisibility());

		// Back pops the pages: category 3's first page keeps its read mark, then category 2, then the screen closes.
		title.findViewById(R.id.back_btn_layout).performClick();
		waitForFirstRow("阿尔法科技发布新品");
		assertEquals(0xFF575757, row(1).getCurrentTextColor());
		title.findViewById(R.id.back_btn).performClick();
		waitForFirstRow("海外市场资讯");
		assertFalse(title.isFinishing());
		title.findViewById(R.id.back_btn).performClick();
		assertTrue(title.isFinishing());
		assertNull(JQuoteNewsTitle.instance);
	}
}
