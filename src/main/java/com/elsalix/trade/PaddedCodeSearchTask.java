package com.elsalix.trade;

import android.util.Log;

/**
 * lookupKey gets the trimmed text, but requestQuote receives the untrimmed buffer.
 */
final class PaddedCodeSearchTask implements Runnable {

	final TradeOrderPage page;

	PaddedCodeSearchTask(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void run() {
		Log.e("devlog", "===========" + page.searchBuffer.toString());
		page.resetInput(false);
		page.tradeManager.lookupKey = page.searchBuffer
				.toString().trim();
		page.tradeManager.requestQuote(page.searchBuffer
				.toString());
	}
}
