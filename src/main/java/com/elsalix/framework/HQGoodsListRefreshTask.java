package com.elsalix.framework;

/**
 * Identical request to the load task, using the current sort settings.
 */
final class HQGoodsListRefreshTask implements Runnable {

	final HQGoodsListPage page;

	HQGoodsListRefreshTask(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void run() {
		page.requestQuotes(page.sortField, page.sortOrder);
	}

}
