/*
 * Receives NewsDataPool results and applies them to the pager screen. An empty result drops the
 * current page's footer, and a detail block fills the selected item of the current page. Errors
 * are shown as a toast, and an updated list is shown on the page whose type id matches.
 */
package com.elsalix.news;

import android.widget.Toast;

import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.dfcf.R;

final class NewsDataCallback implements NewsDataListener {

	NewsDataCallback(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public void onEmpty() {
		// The footer is removed from the current page, whichever page the empty result came from.
		activity.getPageAt(activity.viewPager.getCurrentItem()).removeFooter();

		Toast.makeText(activity, R.string.no_more_info, Toast.LENGTH_SHORT).show();
	}

	public void onDetail(ContentBlock detail) {
		// A detail reply is applied to the page shown now and to its selected row, not to the page
		// that sent the request.
		int page = activity.viewPager.getCurrentItem();
		NewsView pageView = activity.getPageAt(page);

		NewsList news = activity.getNewsAt(page);
		int pos = pageView.getSelectedIndex();
		NewsItem item = news.getItem(pos);
		// Nothing is displayed when no item is found at the selected index.
		if (item != null) {
			item.setContent(detail);
			activity.getPageAt(page).displayItem(item);
		}
	}

	public void onRequestError(NewsErrorInfo info) {
		Toast.makeText(activity, info.getMessage(), Toast.LENGTH_SHORT).show();
	}

	public void onPageUpdated(NewsList page, NewsList pageUpdated) {
		pageUpdated.stripBookTitles();
		// Matching by type id lets an update reach its own page even after the user has swiped to
		// another one.
		int index = activity.findIndexByTypeId(pageUpdated.getTypeId());

		activity.getPageAt(index).showPage(pageUpdated);
		DebugLogger.logger.info("当前列表："
				+ activity.getNewsAt(activity.viewPager.getCurrentItem()).getTitle());
		DebugLogger.logger.info("更新列表：" + pageUpdated.getTitle());

		activity.viewPager.invalidate();

	}

	final NewsPagerActivity activity;
}
