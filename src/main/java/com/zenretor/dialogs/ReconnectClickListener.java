/*
 * Reconnect prompt's positive button: it clears the disconnect-report flag and reconnectShowing,
 * reconnects the quote connection, then reconnects the trade connection and resets TradeClient's
 * hasMore.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.net.push.MessageDispatcher;
import com.net.push.TradeConnection;
import com.tordevik.trade.TradeClient;

final class ReconnectClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		TradeConnection.disconnectReported = false;
		MessageDispatcher.getInstance().quoteConnection.reconnect();
		DialogHelper.reconnectShowing = false;
		TradeClient.getInstance().connection.reconnect();
		TradeClient.getInstance().hasMore = false;

	}
}
