/*
 * Forwards a click to JMain's cancel-login button so the same cancel steps run.
 */
package com.lorsaren.bacai;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final JMain main;

	CancelClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.cancelLoginButton.performClick();
	}
}
