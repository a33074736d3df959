package com.elsalix.trade;

import android.view.View;

/**
 * Only closes messageDialog; no order is submitted.
 */
final class DismissOrderDialogOkListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	DismissOrderDialogOkListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
	}
}
