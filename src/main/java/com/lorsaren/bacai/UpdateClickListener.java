/*
 * Closes the upgrade dialog, then opens the update_url string resource with ACTION_VIEW so the
 * system picks an app to show it.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsaren.dfcf.R;

/**
 * 系统升级：打开新版本下载地址
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	UpdateClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.update_url)));
		main.startActivity(intent);
	}
}
