/*
 * Callback interface with one method, onClick, that takes the AlertDialog concerned.
 */
package com.elsalix.widget;

import android.app.AlertDialog;

public interface DialogCallback {
	void onClick(AlertDialog dialog);
}
