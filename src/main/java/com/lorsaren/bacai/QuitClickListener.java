/*
 * After dismissing the failed-login dialog it clears loginReady and shows the login button again
 * so another attempt can start.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.view.View;

/**
 * 登录失败提示的确定按钮：回到登录表单
 */
final class QuitClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	QuitClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		main.loginReady = false;
		main.loginButton.setVisibility(View.VISIBLE);
	}
}
