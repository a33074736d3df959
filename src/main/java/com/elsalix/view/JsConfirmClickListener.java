/*
 * Confirms the pending JavaScript result when the dialog's OK button is pressed, so the page's
 * confirm() call returns true.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final StockWebChromeClient owner;
    private final JsResult result;

    JsConfirmClickListener(StockWebChromeClient stockWebChromeClient, JsResult result) {
        this.owner = stockWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
