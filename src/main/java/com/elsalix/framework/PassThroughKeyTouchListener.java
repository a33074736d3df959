/*
 * Lets a finger slide across the keyboard. On release, the key under the raw screen point is
 * clicked if it has a tag. While the finger moves, the popup is dismissed once it leaves every
 * key.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughKeyTouchListener implements View.OnTouchListener {
	final NewStockKeyboardView keyboard;

	PassThroughKeyTouchListener(NewStockKeyboardView keyboardview) {
		this.keyboard = keyboardview;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		View keyView;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			keyView = this.keyboard.findKeyAt(event.getRawX(), event.getRawY());
			if (this.keyboard.popupWindow.isShowing()) {
				this.keyboard.popupWindow.dismiss();
			}
			if ((keyView != null) && (keyView.getTag() != null)) {
				this.keyboard.onClick(keyView);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.keyboard.findKeyAt(event.getRawX(), event.getRawY()) == null) {
				this.keyboard.popupWindow.dismiss();
			}
		}

		// Returns false, so the touched view still gets the event.
		return false;
	}
}
