/*
 * Clicking the server field on the trade login page opens server selection, as the arrow button
 * does.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ServerSpinnerClick implements View.OnClickListener {
	final MTradeLoginPage page;

	ServerSpinnerClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.openServerSelect();
	}
}
