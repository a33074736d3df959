/*
 * Resizes the page's web view to a height sent as a message. It stores the height on the page,
 * adds 15, converts the sum with dpToPx and applies it as a full-width layout height; for example,
 * 400 becomes dpToPx(415).
 */
package com.elsalix.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

final class LayoutHandler extends Handler{
	final StockDetailPage page;
	LayoutHandler(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void handleMessage(Message msg) {
			super.handleMessage(msg);  
            // msg.obj must be an Integer, as JsInterface sends it, or this cast throws
            // ClassCastException.
            this.page.webViewHeight = (Integer) msg.obj;
            Log.e("StockLog",this.page.webViewHeight+"         handleMessage<<<<<<<<<<<<<<");  
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.page.dpToPx(this.page.webViewHeight+15));  
            Log.e("StockLog",this.page.dpToPx(this.page.webViewHeight)+"<<<<<<<<<<<<<<<<<<<<<");  
            this.page.webView.setLayoutParams(params);
	}
}
