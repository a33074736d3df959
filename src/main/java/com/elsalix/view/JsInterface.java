/*
 * A method the web page's script can call, which forwards a reported height to the page's message
 * handler as the message's object.
 */
package com.elsalix.view;

import android.os.Message;
import android.util.Log;

final class JsInterface {
	final StockDetailPage page;
	JsInterface(StockDetailPage page){
		this.page=page;
	}
	@android.webkit.JavascriptInterface
	public final void clickOnAndroid(int height) {
		Log.e("StockLog",height+"<<<<<<<<<<<");
		Message msg = this.page.messageHandler.obtainMessage();
		msg.obj = height;
		this.page.messageHandler.sendMessage(msg);
	}
}
