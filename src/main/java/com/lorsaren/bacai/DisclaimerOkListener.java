/*
 * Accepting the disclaimer clears welcomeShown, labels the progress view with the guest name,
 * hides the login button and calls showWelcome before JMain.guestLogin starts the guest session.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.dfcf.R;

/**
 * 同意免责声明：以游客身份进入行情
 */
final class DisclaimerOkListener implements View.OnClickListener {
	final JMain main;

	DisclaimerOkListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		JMain.welcomeShown = false;
		main.disclaimerLayout.setVisibility(View.GONE);
		main.loggingNameText.setText(main.getString(R.string.youke));
		main.loginButton.setVisibility(View.GONE);
		main.loggingTable.setVisibility(View.VISIBLE);
		main.showWelcome();
		JMain.guestLogin(main);
	}
}
