/*
 * Name and password are stored on JMain before they are checked, so empty values are kept there
 * too; once both are filled a LoginTask with action "login" drives the login.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.dfcf.R;

/**
 * 登录按钮：取输入的用户名和密码，转到登录中界面并登录
 */
final class LoginClickListener implements View.OnClickListener {
	final JMain main;

	LoginClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.userName = main.nameInput.getText().toString();
		main.password = main.pwdInput.getText().toString();
		// An empty name or password shows a message and stops here, leaving the form as it was.
		if ("".equals(main.userName) || "".equals(main.password)) {
			ActivityHelper.showMessage(main.getString(R.string.dialog_msg_namecannotbenone));
			return;
		}
		JMain.enableAuthError(main);
		main.loggingNameText.setText(main.userName);
		main.loginButton.setVisibility(View.GONE);
		main.loggingTable.setVisibility(View.VISIBLE);
		main.serverSelectTable.setVisibility(View.GONE);
		main.showWelcome();
		new LoginTask(main).execute(new String[] { "login" });
	}
}
