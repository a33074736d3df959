/*
 * Returning false leaves the touch unconsumed, so the name box still handles it as usual once the
 * message is cleared.
 */
package com.lorsaren.bacai;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸用户名输入框时清除上次的提示信息
 */
final class NameTouchListener implements View.OnTouchListener {
	final JMain main;

	NameTouchListener(JMain main) {
		this.main = main;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		main.messageText.setText("");
		return false;
	}
}
