/*
 * Logs every key event sent to the JavaScript prompt dialog and returns true. That consumes the
 * event, so the dialog's own Back handling never runs.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class PromptKeyListener implements DialogInterface.OnKeyListener {
    final StockWebChromeClient owner;

    PromptKeyListener(StockWebChromeClient stockWebChromeClient) {
        this.owner = stockWebChromeClient;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
