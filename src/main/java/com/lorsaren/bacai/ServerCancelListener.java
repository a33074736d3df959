/*
 * Cancel on JMain's server list, which clicks cancelLoginButton instead of repeating its steps.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ServerCancelListener implements View.OnClickListener {
	final JMain main;

	ServerCancelListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.cancelLoginButton.performClick();
	}
}
