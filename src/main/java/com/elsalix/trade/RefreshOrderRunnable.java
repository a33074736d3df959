package com.elsalix.trade;

/**
 * Wraps hideKeyboard as a Runnable so it can be posted.
 */
final class RefreshOrderRunnable implements Runnable {
	
	final TradeOrderPage page;

	RefreshOrderRunnable(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void run() {
		page.hideKeyboard();
	}
}
