package com.elsalix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import stubs.quote.QuoteServer;

/** The tabbed news: a tab per category of R.array.news_names, pages from the stub, tab tap and swipe, refresh, load more, detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagerActivityTest {
	private QuoteServer server;
	private MessageDispatcher dispatcher;
	private NewsPagerActivity pager;

	@Before
	public void setUp() throws Exception {
		// The stub's data plus 20 more items of category 2, so the first tabs have a second page.
		server = NewsStub.start(2, 1100, ":00.500", "旧闻");
		dispatcher = NewsStub.loginAsGuest(server);
		pager = Robolectric.buildActivity(NewsPagerActivity.class, new Intent()).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		dispatcher.release();
		server.close();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		NewsStub.waitFor(done);
	}

	private void waitForItems(final int tab, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getNewsAt(tab).getItemCount() == count && list(tab).getAdapter() != null
						&& list(tab).getAdapter().getCount() == count + list(tab).getFooterViewsCount();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(int tab) {
		return (ListView) pager.getPageAt(tab).getRootView().findViewById(R.id.news_list);
	}

	private TextView rowText(int tab, int position, int id) {
		ListView list = list(tab);
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	private TextView tabText(int tab) {
		return (TextView) ((LinearLayout) pager.categoryBar.getChildAt(tab)).findViewById(R.id.category_text);
	}

	@Test
	public void tabsPagesRefreshLoadMoreAndDetail() throws Exception {
		// One tab per category; the first is loaded at once: all news, the newest id first, the footer for more.
		assertEquals(4, pager.categoryBar.getChildCount());
		assertEquals("要闻", tabText(0).getText().toString());
		assertEquals("评论", tabText(3).getText().toString());
		waitForItems(0, 20);
		assertEquals("海外市场综述", rowText(0, 0, R.id.tvtitlecontent).getText().toString());
		assertEquals("2026-12-15 17:30:00", rowText(0, 0, R.id.tvtitletime).getText().toString());
		assertEquals("2026-12-14 09:22:00", rowText(0, 2, R.id.tvtitletime).getText().toString());
		assertEquals(1, list(0).getFooterViewsCount());

		// The footer loads the next page, merged into the list.
		list(0).setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		View footer = list(0).findViewById(R.id.list_footer);
		((View) footer.getParent()).performClick();
		waitForItems(0, 28);
		assertEquals("示例市场早报：两市小幅高开", rowText(0, 27, R.id.tvtitlecontent).getText().toString());

		// Refresh clears the tab and loads its first page again.
		pager.findViewById(R.id.left_btn).performClick();
		assertEquals(0, pager.getNewsAt(0).getItemCount());
		waitForItems(0, 20);

		// Swiping left moves to the next category and loads it.
		ViewPager viewPager = pager.viewPager;
		float width = viewPager.getWidth();
		long t = SystemClock.uptimeMillis();
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 200, 0));
		for (int i = 1; i <= 8; i++) {
			viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), 200, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, width * 0.1f, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewPager.getCurrentItem());
		assertEquals("公司", pager.titleView.getText().toString());
		assertEquals(pager.getResources().getColor(R.color.hq_text_blue), tabText(1).getCurrentTextColor());
		assertEquals(0xFFAAAAAA, tabText(0).getCurrentTextColor());
		waitForItems(1, 20);
		assertEquals("旧闻14", rowText(1, 0, R.id.tvtitlecontent).getText().toString());

		// Tapping a tab shows its category: two items, so no footer.
		((View) tabText(2).getParent()).performClick();
		assertEquals(2, viewPager.getCurrentItem());
		assertEquals("行业", pager.titleView.getText().toString());
		assertEquals(View.VISIBLE, ((LinearLayout) pager.categoryBar.getChildAt(2)).findViewById(R.id.height_light_bar).getVisibility());
		waitForItems(2, 2);
		assertEquals(0, list(2).getFooterViewsCount());

		// A row opens its detail at once; the body comes from the stub; the row is marked read.
		list(2).performItemClick(rowText(2, 1, R.id.tvtitlecontent), 1, 1);
		View detail = pager.getPageAt(2).getRootView().findViewById(R.id.news_content_layout);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("阿尔法科技发布新品", ((TextView) detail.findViewById(R.id.news_content_title)).getText().toString());
		assertEquals("2026-12-15 16:00:00", ((TextView) detail.findViewById(R.id.news_content_time)).getText().toString());
		final TextView body = (TextView) detail.findViewById(R.id.news_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return body.getText().length() > 0;
			}
		});
		assertEquals("阿尔法科技新闻正文：公司发布新一代产品，市场反应积极。", body.getText().toString());
		// Only this item is stored as read, under the page's type and typeId.
		String read = pager.getSharedPreferences("Info_Read_State", 0).getString("10/3", "");
		assertTrue(read.startsWith("00002001/") && read.replace("00002001/", "").isEmpty());

		// Back returns to the list, where the row is grey; a second back closes the screen.
		pager.findViewById(R.id.back_btn).performClick();
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(0xFF575757, rowText(2, 1, R.id.tvtitlecontent).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, rowText(2, 0, R.id.tvtitlecontent).getCurrentTextColor());
		assertFalse(pager.isFinishing());
		pager.findViewById(R.id.back_btn).performClick();
		assertTrue(pager.isFinishing());
	}

	@Test
	public void anEmptyCategorySaysSoAndAFailedDetailShowsTheServersMessage() throws Exception {
		waitForItems(0, 20);
		((View) tabText(3).getParent()).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("没有更多资讯了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getNewsAt(3).getItemCount());

		// An item the server no longer holds: the detail request gets a type-300 answer, shown as a toast.
		((View) tabText(0).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pager.getNewsAt(0).getItem(0).setNewsId("9999");
		list(0).performItemClick(rowText(0, 0, R.id.tvtitlecontent), 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "资讯不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A body that is not a JSON object, such as plain text, is logged as a parse failure and gives no page.
		assertNull(new NewsParser("服务器忙").getPage());
	}
}
