/*
 * Forwards a click on its view to the more page's watchlistCheckBox, so tapping that view toggles
 * the box.
 */
package com.elsalix.trade;

import android.view.View;

final class WatchlistRowClickListener implements
		android.view.View.OnClickListener {

	final TradeMorePage page;

	WatchlistRowClickListener(TradeMorePage morePage) {
		page = morePage;
	}

	@Override
	public final void onClick(View view) {
		page.watchlistCheckBox.performClick();
	}
}
