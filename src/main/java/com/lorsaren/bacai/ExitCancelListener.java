/*
 * Cancel button of the trade login page's exit dialog: closes page.dialog and the app keeps
 * running.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener {
	final MTradeLoginPage page;

	ExitCancelListener(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.dialog.dismiss();
	}
}
