/*
 * Hides the keyboard view when its animation ends, by setting it to GONE so it no longer takes
 * layout space; start and repeat events do nothing.
 */
package com.elsalix.framework;

import android.view.View;
import android.view.animation.Animation;

final class KeyboardAnimationListener implements Animation.AnimationListener {
	final NewStockKeyboardView keyboard;

	KeyboardAnimationListener(NewStockKeyboardView keyboardview) {
		this.keyboard = keyboardview;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.keyboard.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
