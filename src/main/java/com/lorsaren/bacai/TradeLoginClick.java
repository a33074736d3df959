/*
 * Builds six parameters from the account, password, save-login checkbox and the current trade
 * server's ip and port, checks them, and on success marks the session connected and starts it with
 * initSession.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.AppConfig;
import com.lorsaren.dfcf.R;

/**
 * 交易登录按钮：检查输入后用所选交易服务器登录
 */
final class TradeLoginClick implements View.OnClickListener {
	final MTradeLoginPage page;

	TradeLoginClick(MTradeLoginPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		String loginName = page.loginAccount.getText().toString();
		String loginPwd = page.loginPasswrod.getText().toString();
		boolean b = page.saveLoginInfo.isChecked();
		// Order as passed to initSession: name, password, "0" when save is checked else "1", a
		// fixed "0", then ip and port.
		String[] params = new String[] { loginName, loginPwd, String.valueOf(b ? 0 : 1),
				String.valueOf(0), AppConfig.ColumnConfig.current.ip, AppConfig.ColumnConfig.current.port };
		// Checks run in order, so a blank field is reported before a missing server, and embedded
		// spaces are checked last.
		if (params[0].equals("") || params[1].equals("")) {
			ActivityHelper.showToast(page.getString(R.string.trade_noticenull));
		} else if (params[4].equals("") || params[5].equals("")) {
			ActivityHelper.showToast(page.getString(R.string.trade_yanzhengip));
		} else if (loginName.contains(" ") || loginPwd.contains(" ")) {
			ActivityHelper.showStyledToast(page.getString(R.string.trade_wronginput), 34840);
		} else {
			page.myTradeSession.connected = true;
			page.myTradeSession.initSession(params);
			page.tvlogintrade.setText(page.getString(R.string.trade_yanzheng));
			page.btnBack.setVisibility(View.VISIBLE);
			page.btnLogin.setVisibility(View.GONE);
		}
	}
}
