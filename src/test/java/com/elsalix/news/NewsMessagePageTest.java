package com.elsalix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.quote.QuoteServer;

/** The news tab's list over the quote socket: first page, pull-down refresh, load more, a row's detail and back. */
@RunWith(RobolectricTestRunner.class)
public class NewsMessagePageTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;
	private ActivityController<NewsMessagePage> controller;
	private NewsMessagePage page;

	@Before
	public void setUp() throws Exception {
		// The stub's data plus 20 more items of category 2, so the list has a second page.
		server = NewsStub.start(2, 1100, ":00", "旧闻");
		dispatcher = NewsStub.loginAsGuest(server);
		controller = Robolectric.buildActivity(NewsMessagePage.class, new Intent()).setup();
		page = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		dispatcher.release();
		server.close();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		NewsStub.waitFor(done);
	}

	private void waitForRows(final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.mapList.size() == rows;
			}
		});
	}

	/** The title shown in list row n (0 first), as the list draws it. */
	private String rowTitle(int n) {
		page.listView.setSelection(n + 1);
		shadowOf(Looper.getMainLooper()).idle();
		View row = page.listView.getChildAt(n + 1 - page.listView.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
			// A frame between moves, as on the device, so the header's new height is laid out.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		page.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void firstPageRefreshLoadMoreDetailAndBack() throws Exception {
		// First page: 20 rows of category 2, the sub-category row first, then the news in the stub's order.
		waitForRows(20);
		assertEquals("海外市场资讯", rowTitle(0));
		assertEquals("示例市场早报：两市小幅高开", rowTitle(1));
		assertEquals("2026-12-16 08:30:00", ((HashMap) page.mapList.get(1)).get("update_time"));
		assertEquals("旧闻13", rowTitle(19));

		// The footer at the end loads the next page (items 20..26) after the list's 2 s delay.
		page.listView.setSelection(page.listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((View) page.listView.findViewById(R.id.news_list_footer_hint).getParent()).performClick();
		waitForRows(27);
		assertEquals("旧闻20", rowTitle(26));

		// Pull down past the header's height: the header shows, then the list starts again from the first page.
		page.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.listView.height > 0);
		drag(50, 50 + 4 * page.listView.height);
		assertEquals(View.VISIBLE, page.listView.findViewById(R.id.layout_header_progress).getVisibility());
		waitForRows(20);
		assertEquals(View.GONE, page.listView.findViewById(R.id.layout_header_progress).getVisibility());
		assertEquals("示例市场早报：两市小幅高开", rowTitle(1));

		// A row opens its detail: title, time and text from the stub; the list is hidden.
		page.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		page.listView.performItemClick(page.listView.getChildAt(2), 2, 2);
		final TextView content = (TextView) page.findViewById(R.id.news_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().length() > 0;
			}
		});
		assertEquals("示例市场早报正文：今日两市小幅高开，成交温和放大，板块轮动较快。", content.getText().toString());
		assertEquals("示例市场早报：两市小幅高开", ((TextView) page.findViewById(R.id.news_content_title)).getText().toString());
		assertEquals("2026-12-16 08:30:00", ((TextView) page.findViewById(R.id.content_update_time)).getText().toString());
		assertEquals(View.GONE, page.listView.getVisibility());
		assertEquals(View.VISIBLE, content.getVisibility());

		// A key other than back goes on to the default handling and leaves the detail open.
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(View.VISIBLE, content.getVisibility());

		// Back returns to the list, which keeps its rows; a second back closes the screen.
		page.findViewById(R.id.back_btn).performClick();
		assertEquals(View.VISIBLE, page.listView.getVisibility());
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(20, page.mapList.size());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.back_btn_layout).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void categoryRowAndTypeBarOpenTheOtherNewsScreens() throws Exception {
		waitForRows(20);
		page.listView.performItemClick(page.listView.getChildAt(1), 1, 1);
		Intent category = shadowOf(page).getNextStartedActivity();
		assertEquals(JQuoteNewsTitle.class.getName(), category.getComponent().getClassName());
		assertEquals(3, category.getIntExtra("info_index", 0));
		assertEquals("海外市场资讯", category.getStringExtra("title"));
		assertEquals(View.VISIBLE, page.listView.getVisibility());

		page.findViewById(R.id.type_title).performClick();
		assertEquals(NewsPagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
