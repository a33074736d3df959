/*
 * Trade-reconnect prompt's negative button: it sends command 34849 and clears TradeClient's
 * hasMore flag, leaving the quote connection alone.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;

import com.tordevik.trade.TradeClient;
import com.lorsaren.bacai.ActivityHelper;

final class ExitTradeClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		ActivityHelper.sendCommand(34849);
		TradeClient.getInstance().hasMore = false;
	}
}
