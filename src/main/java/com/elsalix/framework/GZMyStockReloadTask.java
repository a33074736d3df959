package com.elsalix.framework;

/**
 * Same request as the refresh task; dataList is read at run time.
 */
final class GZMyStockReloadTask implements Runnable {
	
	final GZMyStockPage page;

	GZMyStockReloadTask(GZMyStockPage gzMyStockPage) {
		page = gzMyStockPage;
	}

	public void run() {
		page.requestPage(page.dataList);
	}

}
