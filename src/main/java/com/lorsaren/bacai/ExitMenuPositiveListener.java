/*
 * Confirm button of JMain's exit menu: dismisses exitMenuDialog first, then calls exitApp.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ExitMenuPositiveListener implements View.OnClickListener {
	final JMain main;

	ExitMenuPositiveListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.exitMenuDialog.dismiss();
		main.exitApp();
	}
}
