package com.elsalix.framework;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Timer tick. Only posts to refreshHandler, so views are not touched from the Timer thread.
 */
final class QuotationRefreshTask extends TimerTask
{
	QuotationRefreshTask(QuotationMainPage activity)
	{
		this.page = activity;
	}

	final QuotationMainPage page;

	@Override
	public final void run()
	{
		Log.e("每隔5s刷新一次", "每隔5s刷新一次");
		// The message is empty. The handler decides what to reload.
		Message msg = new Message();
		this.page.refreshHandler.sendMessage(msg);
	}

}
