/*
 * Closes whichever AlertDialog the callback receives; showNotice installs it as the OK listener.
 */
package com.zenretor.dialogs;

import android.app.AlertDialog;

import com.elsalix.widget.DialogCallback;

final class DialogDismissAction implements DialogCallback{

	 
	 @Override
	 public final void onClick(AlertDialog dialog) {
		  
		 dialog.dismiss();
	}

	
}
