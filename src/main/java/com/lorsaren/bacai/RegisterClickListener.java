/*
 * Opens the register_url string resource with an ACTION_VIEW intent, letting the system pick the
 * app that shows it.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsaren.dfcf.R;

/**
 * 注册：打开注册页面
 */
final class RegisterClickListener implements View.OnClickListener {
	final JMain main;

	RegisterClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.register_url))));
	}
}
