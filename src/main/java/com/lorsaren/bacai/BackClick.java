/*
 * Cancels a trade login in progress from the trade login page: it shows the cancelled text, swaps
 * Back for Login, then closes the session connection and clears connected.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.dfcf.R;

/**
 * 取消交易登录：断开连接，恢复登录按钮
 */
final class BackClick implements View.OnClickListener {
	final MTradeLoginPage page;

	BackClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.tvlogintrade.setText(page.getString(R.string.trade_longincancel));
		page.btnBack.setVisibility(View.GONE);
		page.btnLogin.setVisibility(View.VISIBLE);
		page.myTradeSession.connection.close();
		page.myTradeSession.connected = false;
	}
}
