/*
 * Arrow button on the trade login page that opens server selection through openServerSelect.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ServerArrowClick implements View.OnClickListener {
	final MTradeLoginPage page;

	ServerArrowClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.openServerSelect();
	}
}
