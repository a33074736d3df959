package com.elsalix.trade;

/**
 * Key for both lookupKey and the request is trimmed and upper-cased: " ab1 " becomes "AB1".
 */
final class CodeSearchTask implements Runnable {
	
	final TradeOrderPage page;

	CodeSearchTask(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void run() {
		page.resetInput(false);
		page.tradeManager.lookupKey = page.searchBuffer.toString().trim().toUpperCase();// 获取的值uppercase
		page.tradeManager.requestStock(page.searchBuffer.toString().trim().toUpperCase(), "".getBytes());
	}
}
