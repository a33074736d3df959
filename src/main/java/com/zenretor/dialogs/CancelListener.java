package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.net.push.TradeConnection;

/**
 * Clears TradeConnection.disconnectReported when the dialog is cancelled.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
	public final void onCancel(DialogInterface dialog) {
		TradeConnection.disconnectReported = false;
	}
}
