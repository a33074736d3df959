/*
 * Closes DialogHelper.currentDialog when clicked; showDialog attaches it to its button.
 */
package com.zenretor.dialogs;

import android.view.View;

final class DismissViewClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		DialogHelper.currentDialog.dismiss();
	}
}
