/*
 * Click handler that closes the dialog field of the TradeChangePwPage it was built with.
 */
package com.elsalix.trade;

import android.view.View;

final class ChangePwDismissListener implements
		android.view.View.OnClickListener {
	
	final TradeChangePwPage page;

	ChangePwDismissListener(TradeChangePwPage tcpp) {
		page = tcpp;
	}

	@Override
	public final void onClick(View view) {
		page.dialog.dismiss();
	}
}
