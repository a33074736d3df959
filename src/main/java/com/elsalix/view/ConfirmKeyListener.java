/*
 * Logs every key event sent to the JavaScript confirm dialog and returns true. That consumes the
 * event, so Back never cancels the dialog and only a button resolves it.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class ConfirmKeyListener implements DialogInterface.OnKeyListener {
    final StockWebChromeClient owner;

    ConfirmKeyListener(StockWebChromeClient stockWebChromeClient) {
        this.owner = stockWebChromeClient;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
