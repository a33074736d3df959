/*
 * Closes DialogHelper.currentDialog when clicked; showConfirmDialog attaches it to its button.
 */
package com.zenretor.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		DialogHelper.currentDialog.dismiss();
	}
}
