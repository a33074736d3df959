/*
 * Hides the server list and disclaimer, shows the login form again and clears loginReady; the
 * login button is made visible last, after showLoginTable has run.
 */
package com.lorsaren.bacai;

import android.view.View;

/**
 * 取消登录：不再进入主界面，回到登录表单
 */
final class CancelLoginClickListener implements View.OnClickListener {
	final JMain main;

	CancelLoginClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.loginReady = false;
		main.serverSelectTable.setVisibility(View.GONE);
		main.loggingTable.setVisibility(View.VISIBLE);
		main.disclaimerLayout.setVisibility(View.GONE);
		main.showLoginTable();
		main.loginButton.setVisibility(View.VISIBLE);
	}
}
