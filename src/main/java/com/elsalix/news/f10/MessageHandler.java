/*
 * Passes every message it receives to the F10 page's onMessage, after the default Handler
 * handling.
 */
package com.elsalix.news.f10;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	private F10 page = null;
	public MessageHandler(F10 page) {
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		this.page.onMessage(msg);
	}
}
