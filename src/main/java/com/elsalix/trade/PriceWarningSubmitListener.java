package com.elsalix.trade;

import android.view.View;

import com.lorsaren.bacai.ActivityHelper;

/**
 * Submit on the price warning: closes messageDialog first, then posts event 1638, which submits.
 */
final class PriceWarningSubmitListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	PriceWarningSubmitListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
		ActivityHelper.postEvent(1638);
	}
}
