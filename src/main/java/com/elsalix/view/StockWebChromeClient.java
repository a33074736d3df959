/*
 * Replaces the WebView's JavaScript alert, confirm and prompt with native AlertDialogs whose
 * button listeners resolve the JsResult. The other overrides only delegate to WebChromeClient.
 * Returning true from a Js handler tells the WebView that the app will answer the result itself.
 */
package com.elsalix.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

final class StockWebChromeClient extends WebChromeClient {
    final StockDetailPage page;

    StockWebChromeClient(StockDetailPage stockDetailPage) {
        this.page = stockDetailPage;
    }

    @Override
    public final void onCloseWindow(WebView view) {
        // Pure delegation to the base class, like the icon, title, progress and focus callbacks
        // below.
        super.onCloseWindow(view);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
        alertDialogBuilder.setOnKeyListener(new AlertKeyListener(this));
        // The dialog is not cancelable and the key listener consumes every key, so only the OK
        // button closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
        // The alert result is confirmed right after the dialog is shown, so the script resumes
        // without waiting for the user. The OK button only closes the dialog.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        // OK confirms and the neutral button cancels, so the script's confirm() gets true or
        // false.
        alertDialogBuilder.setTitle("对话框").setMessage(message).setPositiveButton("确定", new JsConfirmClickListener(this, result)).setNeutralButton("取消", new JsCancelClickListener(this, result));
        // A dismissal without a button also cancels the result, so the waiting script still gets
        // an answer.
        alertDialogBuilder.setOnCancelListener(new JsCancelListener(this, result));
        alertDialogBuilder.setOnKeyListener(new ConfirmKeyListener(this));
        alertDialogBuilder.create().show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setTitle("对话框").setMessage(message);
        // A single-line EditText prefilled with the page's default value. PromptConfirmListener
        // reads it only when OK is clicked.
        EditText et = new EditText(view.getContext());
        et.setSingleLine();
        et.setText(defaultValue);
        alertDialogBuilder.setView(et).setPositiveButton("确定", new PromptConfirmListener(this, result, et)).setNeutralButton("取消", new PromptCancelListener(this, result));
        alertDialogBuilder.setOnKeyListener(new PromptKeyListener(this));
        alertDialogBuilder.create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }
}
