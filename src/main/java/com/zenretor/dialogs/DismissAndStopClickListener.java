/*
 * Closes DialogHelper.currentDialog, then sends command 34849 through ActivityHelper;
 * showServerNotice attaches it.
 */
package com.zenretor.dialogs;

import android.view.View;

import com.lorsaren.bacai.ActivityHelper;

final class DismissAndStopClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		DialogHelper.currentDialog.dismiss();
		ActivityHelper.sendCommand(34849);
	}

}
