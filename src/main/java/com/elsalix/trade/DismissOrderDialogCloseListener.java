package com.elsalix.trade;

import android.view.View;

/**
 * Only closes messageDialog; no other state changes.
 */
final class DismissOrderDialogCloseListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	DismissOrderDialogCloseListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
	}
}
