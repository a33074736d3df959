/*
 * Opens the renewal address given at construction with ACTION_VIEW; the reminder dialog itself
 * stays open.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 到期提醒的续费按钮：打开续费地址
 */
final class ReminderRenewListener implements View.OnClickListener {
	final JMain main;
	final String url;

	ReminderRenewListener(JMain main, String url) {
		this.main = main;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
