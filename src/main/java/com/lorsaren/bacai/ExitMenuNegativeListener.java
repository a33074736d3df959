/*
 * Cancel button of JMain's exit menu: only exitMenuDialog is dismissed and the app keeps running.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ExitMenuNegativeListener implements View.OnClickListener {
	final JMain main;

	ExitMenuNegativeListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.exitMenuDialog.dismiss();
	}
}
