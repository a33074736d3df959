/*
 * WebViewClient for HQRightAccessPage. Links load inside the same WebView, and certificate errors
 * cancel the load. On a load error, the view is stopped and cleared, and message 1 is posted to
 * the page's handler. When a page finishes, the WebView is made visible.
 */
package com.elsalix.framework;

import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HQRightAccessWebClient extends WebViewClient {

	final HQRightAccessPage page;

	HQRightAccessWebClient(HQRightAccessPage hqRightAccessPage) {
		page = hqRightAccessPage;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false; // 在当前WebView中加载
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		// The message makes the page handler stop loading again as a queued step on its looper.
		Message message = page.handler.obtainMessage();
		message.what = 1;
		page.handler.sendMessage(message);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel(); // 证书错误时取消加载
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		page.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

}
