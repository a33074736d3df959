/*
 * Runnable wrapper that calls refreshTradeState on the order page it holds.
 */
package com.elsalix.trade;

final class ReloadOrderRunnable implements Runnable {
	
	final TradeOrderPage page;

	ReloadOrderRunnable(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void run() {
  		page.refreshTradeState();
	}
}
