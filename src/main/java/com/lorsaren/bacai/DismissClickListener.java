/*
 * Dialog button handler that only closes the dialog it belongs to and changes no screen state.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	DismissClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
