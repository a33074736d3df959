/*
 * Guest login turns on server error display, and only when validateLogin(true) returns false does
 * it show the guest name, swap in the progress view and start JMain.guestLogin.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.dfcf.R;

/**
 * 游客登录
 */
final class GuestLoginClickListener implements View.OnClickListener {
	final JMain main;

	GuestLoginClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.showServerErrors = true;
		if (!main.validateLogin(true)) {
			JMain.enableAuthError(main);
			main.loggingNameText.setText(main.getString(R.string.youke));
			main.loginButton.setVisibility(View.GONE);
			main.loggingTable.setVisibility(View.VISIBLE);
			main.serverSelectTable.setVisibility(View.GONE);
			main.showWelcome();
			JMain.guestLogin(main);
		}
	}
}
