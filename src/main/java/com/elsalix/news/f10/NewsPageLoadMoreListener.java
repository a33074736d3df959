/*
 * Turns NewsView's load-more event into another loadNews call for the page's current code; item
 * taps do nothing.
 */
package com.elsalix.news.f10;

import com.elsalix.news.NewsEventListener;
import com.elsalix.news.NewsItem;

final class NewsPageLoadMoreListener implements NewsEventListener {

	final NewsPage page;


	NewsPageLoadMoreListener(NewsPage page) {
		this.page = page;
	}

	//点击加载更多
	@Override
	public void onLoadMore() {
		page.loadNews(page.code);
	}


	@Override
	public void onItemTapped(NewsItem item) {

	}
}
