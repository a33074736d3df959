/*
 * Clears the shared messageText when the password box is touched; returning false lets the box
 * handle the touch itself.
 */
package com.lorsaren.bacai;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸密码输入框时清除上次的提示信息
 */
final class PwdTouchListener implements View.OnTouchListener {
	final JMain main;

	PwdTouchListener(JMain main) {
		this.main = main;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		main.messageText.setText("");
		return false;
	}
}
