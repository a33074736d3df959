/*
 * Click handler for the dialog's ok button that passes the owning dialog to a DialogCallback. With
 * a null callback, the click does nothing.
 */
package com.elsalix.widget;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final MultiButtonDialog dialog;

    private final DialogCallback listener;

    OkClickListener(
            MultiButtonDialog dialog, DialogCallback listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            listener.onClick(this.dialog);
        }
    }
}
