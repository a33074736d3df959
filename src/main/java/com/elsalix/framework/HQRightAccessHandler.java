/*
 * Runs UI steps for HQRightAccessPage on the handler's looper: a message with what 1 stops the web
 * view's loading, and any other what shows the loading dialog.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;

final class HQRightAccessHandler extends Handler {

	final HQRightAccessPage page;

	HQRightAccessHandler(HQRightAccessPage hqRightAccessPage) {
		page = hqRightAccessPage;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1)
			page.webView.stopLoading();
		else
			page.loadingDialog.show();
	}

}
