/*
 * Click handler that only dismisses the order page's messageDialog, posting no event and
 * submitting nothing.
 */
package com.elsalix.trade;

import android.view.View;

final class DismissOrderDialogListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	DismissOrderDialogListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
	}
}
