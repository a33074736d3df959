/*
 * Cancels the pending JavaScript result when the confirm dialog is dismissed without a button, so
 * the waiting script still gets an answer.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnCancelListener {
    final StockWebChromeClient owner;
    private final JsResult result;

    JsCancelListener(StockWebChromeClient stockWebChromeClient, JsResult result) {
        this.owner = stockWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
