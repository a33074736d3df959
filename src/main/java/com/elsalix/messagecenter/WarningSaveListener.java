/*
 * Forwards each click to saveWarning on the page given at construction; it keeps no other state.
 */
package com.elsalix.messagecenter;

import android.view.View;

/**
 * Save button of the price-warning page.
 */
final class WarningSaveListener implements View.OnClickListener {
	final EditStockWarningPage page;

	WarningSaveListener(EditStockWarningPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.saveWarning();
	}
}
