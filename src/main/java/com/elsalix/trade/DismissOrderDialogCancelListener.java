package com.elsalix.trade;

import android.view.View;

/**
 * Only closes messageDialog; no order action is taken.
 */
final class DismissOrderDialogCancelListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	DismissOrderDialogCancelListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
	}
}
