/*
 * Reconnect prompt's negative button: it exits the app, then clears the disconnect-report flag and
 * reconnectShowing so the prompt can show again.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.net.push.TradeConnection;
import com.elsalix.framework.HomeFramework;

final class ExitClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		HomeFramework.instance.exitApp();
		TradeConnection.disconnectReported = false;
		DialogHelper.reconnectShowing = false;
	}
}
