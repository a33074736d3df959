/*
 * Runnable that, when run, has the page request data again for whatever its dataList holds at that
 * moment.
 */
package com.elsalix.framework;

final class GZMyStockRefreshTask implements Runnable {
	
	final GZMyStockPage page;

	GZMyStockRefreshTask(GZMyStockPage gzMyStockPage) {
		page = gzMyStockPage;
	}

	public void run() {
		page.requestPage(page.dataList);
	}

}
