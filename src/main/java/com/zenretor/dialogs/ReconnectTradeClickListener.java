/*
 * Trade-reconnect prompt's positive button; it does the same resets and reconnects as
 * ReconnectClickListener, but reconnects the trade connection before the quote connection.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.net.push.MessageDispatcher;
import com.net.push.TradeConnection;
import com.tordevik.trade.TradeClient;

final class ReconnectTradeClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		TradeClient.getInstance().connection.reconnect();
		TradeClient.getInstance().hasMore = false;
		TradeConnection.disconnectReported = false;
		MessageDispatcher.getInstance().quoteConnection.reconnect();
		DialogHelper.reconnectShowing = false;
	}
}
