/*
 * Exit-confirm dialog button for JMain: the dialog is dismissed first, and only then does exitApp
 * run.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	ExitClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		main.exitApp();
	}
}
