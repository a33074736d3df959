/*
 * Forwards a click on its view to the more page's noticeCheckBox, so that view toggles the box.
 */
package com.elsalix.trade;

import android.view.View;

final class RiskRowClickListener implements
		android.view.View.OnClickListener {

	final TradeMorePage page;

	RiskRowClickListener(TradeMorePage morePage) {
		page = morePage;
	}

	@Override
	public final void onClick(View view) {
		page.noticeCheckBox.performClick();
	}
}
