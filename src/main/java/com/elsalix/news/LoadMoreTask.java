/*
 * Advances pageIndex and then asks for the next 20 items, so from pageIndex 0 it requests offset
 * 20, and afterwards ends the list's load-more state.
 */
package com.elsalix.news;

final class LoadMoreTask implements Runnable {

	LoadMoreTask(NewsMessagePage page) {
		this.page = page;
	}

	public final void run() {
		page.pageIndex++;
		int start = page.pageIndex * 20;
		page.loadNews(2,start,20);
		page.listView.stopLoadMore();
	}

	final NewsMessagePage page;
}
