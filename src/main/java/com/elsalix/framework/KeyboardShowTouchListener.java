/*
 * Opens the keyboard on any touch while it is not shown. It always returns true, so it consumes
 * every touch it receives.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardShowTouchListener implements View.OnTouchListener {
	final NewStockKeyboardView keyboard;

	KeyboardShowTouchListener(NewStockKeyboardView keyboardview) {
		this.keyboard = keyboardview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!this.keyboard.isShown()) {
			this.keyboard.showKeyboard();
		}
		return true;
	}
}
