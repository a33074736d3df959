/*
 * Logs every key event sent to the JavaScript alert dialog and returns true, so the dialog's own
 * key handling, Back included, never runs.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class AlertKeyListener implements DialogInterface.OnKeyListener {
    final StockWebChromeClient owner;

    AlertKeyListener(StockWebChromeClient stockWebChromeClient) {
        this.owner = stockWebChromeClient;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
