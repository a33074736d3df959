/*
 * Picking any row of the rgz dialog's list, whatever its position, clears BaseActivity.rgzSelected
 * and dismisses the dialog, just as its cancel button does.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.elsalix.widget.MultiButtonDialog;

final class RgzItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;
    final MultiButtonDialog dialog;

    RgzItemClickListener(BaseActivity activity, MultiButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        BaseActivity.rgzSelected = false;
        dialog.dismiss();
    }
}
