/*
 * Cancels the JavaScript prompt when the dialog's cancel button is pressed, so the page's prompt()
 * call returns null instead of text.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener implements DialogInterface.OnClickListener {
    final StockWebChromeClient owner;
    private final JsPromptResult result;

    PromptCancelListener(StockWebChromeClient stockWebChromeClient, JsPromptResult result) {
        this.owner = stockWebChromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
