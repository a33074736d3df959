/*
 * Runnable that requests the page's quotes again, using the sort field and order the page holds
 * when it runs.
 */
package com.elsalix.framework;

final class HQGoodsListLoadTask implements Runnable {

	final HQGoodsListPage page;

	HQGoodsListLoadTask(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void run() {
		page.requestQuotes(page.sortField, page.sortOrder);
	}

}
