/*
 * Reacts to NewsDataPool results for a NewsPage, either by updating its NewsView or by replacing
 * the container with a message.
 */
package com.elsalix.news.f10;

import android.widget.Toast;

import com.elsalix.news.ContentBlock;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsErrorInfo;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.lorsaren.dfcf.R;

final class DefaultNewsCallback implements NewsDataListener {

	final NewsPage page;

	DefaultNewsCallback(NewsPage page) {
		this.page = page;
	}

	@Override
	public void onEmpty() {
		// If items are already shown, a later page came back empty, so the footer is removed and a
		// toast says so; otherwise the whole container shows the no-content message.
		if (page.getNewsLoader().getPage(0).getItemCount() > 0) {
			page.newsView.removeFooter();

			Toast.makeText(page, R.string.no_more_info,
					Toast.LENGTH_SHORT).show();
		} else {
			page.showMessage(page.getResources().getString(
					R.string.no_info_content));
		}

	}

	@Override
	public void onDetail(ContentBlock block) {
		// Content goes to the item at the view's selected index in page 0; an out-of-range index
		// gives null and nothing is set.
		NewsItem detail = page.getNewsLoader().getPage(0).getItem(
				page.newsView.getSelectedIndex());

		if (detail != null) {
			detail.setContent(block);
			page.newsView.displayItem(detail);
		}
	}


	@Override
	public void onRequestError(NewsErrorInfo errorInfo) {
		page.showMessage(errorInfo.getMessage());
	}

	//更新新闻内容
	@Override
	public void onPageUpdated(NewsList from, NewsList to) {
		page.newsView.showPage(to);
		// showMessage may have replaced the container's views, so the NewsView root is put back on
		// every page update.
		page.container.removeAllViews();
		page.container.addView(page.newsView.getRootView());
	}
}
