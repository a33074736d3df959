package com.elsalix.trade;

import android.view.View;

/**
 * The order is marked confirmed and the dialog closed before event 86 and submitOrder.
 */
final class ConfirmOrderListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	ConfirmOrderListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.confirmed = true;
		page.messageDialog.dismiss();
		com.lorsaren.bacai.ActivityHelper.postEvent(86);
		page.submitOrder();
	}
}
