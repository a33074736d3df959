/*
 * Kick-out prompt's button: it stops PmService through an explicit intent on
 * DialogHelper.appContext, then exits the app, so DialogHelper.setContext must have run
 * beforehand.
 */
package com.zenretor.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.Service.PmService;

final class StopServiceClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("com.zscfbacai.pmService").setClass(DialogHelper.appContext, PmService.class);
	
		DialogHelper.appContext.stopService(intent);
		HomeFramework.instance.exitApp();

	}
}
