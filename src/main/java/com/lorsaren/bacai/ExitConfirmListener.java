/*
 * Confirm button of the trade login page's exit dialog: dismisses page.dialog, then calls the
 * page's own exitApp.
 */
package com.lorsaren.bacai;

import android.view.View;

/**
 * 退出确认：登录前没有主界面，直接退出程序
 */
final class ExitConfirmListener implements View.OnClickListener {
	final MTradeLoginPage page;

	ExitConfirmListener(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.dialog.dismiss();
		page.exitApp();
	}
}
