package com.elsalix.trade;

/**
 * Lets searches through again once the code field has been filled.
 */
final class ResumeInputRunnable implements Runnable {
	final TradeOrderPage page;

	ResumeInputRunnable(TradeOrderPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.inputAllowed = true;
	}
}
