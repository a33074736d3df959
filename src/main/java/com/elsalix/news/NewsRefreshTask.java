/*
 * Restarts a NewsMessagePage list from page 0: it clears the rows, reloads them, reattaches the
 * adapter, hides the header progress and stops the list's refresh state.
 */
package com.elsalix.news;

import android.view.View;

final class NewsRefreshTask implements java.lang.Runnable {
	final NewsMessagePage page;

	NewsRefreshTask(NewsMessagePage page) {
		this.page = page;
	}

	@Override
	public final void run() {

		page.pageIndex = 0;
		page.mapList.clear();
		page.loadNews(2, 0, 20);
		page.listView.setAdapter(page.adapter);
		this.page.headerProgress.setVisibility(View.GONE);
		page.listView.stopRefresh();

	}

}
