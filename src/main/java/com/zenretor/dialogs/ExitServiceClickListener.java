/*
 * Connection-error dialog's negative button; it exits the app through HomeFramework and touches no
 * connection flags.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.elsalix.framework.HomeFramework;

final class ExitServiceClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		HomeFramework.instance.exitApp();
	}
}
