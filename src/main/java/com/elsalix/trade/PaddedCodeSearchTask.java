package com.elsalix.trade;

import android.util.Log;

/**
 * tempKey gets the trimmed text, but unescapeField receives the untrimmed buffer.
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
		page.tradeManager.tempKey = page.searchBuffer
				.toString().trim();
		page.tradeManager.unescapeField(page.searchBuffer
				.toString());
	}
}
