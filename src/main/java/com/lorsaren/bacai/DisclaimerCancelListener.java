/*
 * Declining the disclaimer clears the shared welcomeShown flag, hides the disclaimer and shows the
 * login form again.
 */
package com.lorsaren.bacai;

import android.view.View;

/**
 * 不同意免责声明：回到登录表单
 */
final class DisclaimerCancelListener implements View.OnClickListener {
	final JMain main;

	DisclaimerCancelListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		JMain.welcomeShown = false;
		main.disclaimerLayout.setVisibility(View.GONE);
		main.showLoginTable();
	}
}
