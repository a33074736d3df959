/*
 * Click handler that casts the more page's parent activity to TradeMainPage and asks it to show
 * its exit dialog.
 */
package com.elsalix.trade;

import android.view.View;

final class ShowExitDialogListener implements
		android.view.View.OnClickListener {

	final TradeMorePage page;

	ShowExitDialogListener(TradeMorePage morePage) {
		page = morePage;
	}

	@Override
	public final void onClick(View view) {
		((TradeMainPage)page.getParent()).showExitDialog();
	}
}
