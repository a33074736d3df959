/*
 * Runnable wrapper that calls the order page's hideKeyboard when run or posted.
 */
package com.elsalix.trade;

final class HideKeyboardRunnable implements Runnable {
	
	final TradeOrderPage page;

	HideKeyboardRunnable(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void run() {
		page.hideKeyboard();
	}
}
