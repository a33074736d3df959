/*
 * Cancels the JavaScript confirm when the dialog's cancel button is pressed, so the page's
 * confirm() call returns false. The dialog closes on its own afterwards.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {
    final StockWebChromeClient owner;
    private final JsResult result;

    JsCancelClickListener(StockWebChromeClient stockWebChromeClient, JsResult result) {
        this.owner = stockWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
