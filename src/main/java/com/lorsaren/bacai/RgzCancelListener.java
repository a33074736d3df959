/*
 * Cancel button of the rgz dialog: clears the static BaseActivity.rgzSelected flag that
 * StockClickListener sets before opening the dialog, then dismisses the dialog.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.elsalix.widget.MultiButtonDialog;

final class RgzCancelListener implements View.OnClickListener {
    final BaseActivity activity;
    final MultiButtonDialog dialog;

    RgzCancelListener(BaseActivity activity, MultiButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.rgzSelected = false;
        dialog.dismiss();
    }
}
