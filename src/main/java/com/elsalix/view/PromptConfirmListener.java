/*
 * Confirms the JavaScript prompt with whatever the EditText holds when OK is pressed. The text is
 * read at click time, so the page receives the user's edits to the default value.
 */
package com.elsalix.view;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptConfirmListener implements DialogInterface.OnClickListener {
    final StockWebChromeClient owner;
    private final EditText input;
    private final JsPromptResult result;

    PromptConfirmListener(StockWebChromeClient stockWebChromeClient, JsPromptResult result, EditText input) {
        this.owner = stockWebChromeClient;
        this.result = result;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm(this.input.getText().toString());
    }
}
