/*
 * Web client for the page's web view. Once a page finishes loading, it calls the page script's
 * initNewList with the page's news type, stock code (as a quoted string) and page size. Every link
 * is loaded inside the same view.
 */
package com.elsalix.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InitListWebViewClient extends WebViewClient {
    final StockDetailPage page;
    InitListWebViewClient(StockDetailPage page) {
        this.page = page;
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        page.webView.loadUrl(("javascript:initNewList(" + page.newsType +
                ",'" +
                page.stockCodeCache +
                "'," +
                page.newsPageSize +
                ")"));
        super.onPageFinished(view, url);
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
