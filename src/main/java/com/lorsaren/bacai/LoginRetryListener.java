/*
 * Click listener that retries login by asking the market data's login handler to reconnect.
 */
package com.lorsaren.bacai;

import android.view.View;

final class LoginRetryListener implements View.OnClickListener {
	final JMain main;

	LoginRetryListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		// Ignores which view was clicked; every click triggers a reconnect.
		main.marketData.loginHandler.reconnect();
	}
}
