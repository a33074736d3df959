/*
 * Web client that keeps navigation inside the web view by loading each requested link in the same
 * view and reporting it handled.
 */
package com.elsalix.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadingWebViewClient extends WebViewClient{
	final StockDetailPage page;
	UrlLoadingWebViewClient(StockDetailPage page){
		this.page=page;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
