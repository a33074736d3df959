package com.elsalix.trade;

import android.view.View;

import com.lorsaren.bacai.ActivityHelper;

/**
 * Closes messageDialog first, then posts event 1638.
 */
final class DismissOrderDialogStatListener implements android.view.View.OnClickListener {
	
	final TradeOrderPage page;

	DismissOrderDialogStatListener(TradeOrderPage oP) {
		page = oP;
	}

	@Override
	public final void onClick(View view) {
		page.messageDialog.dismiss();
		ActivityHelper.postEvent(1638);
	}
}
