/*
 * Checking auto-login forces the save box on, while unchecking leaves it alone;
 * AutoSaveCheckListener covers the reverse direction.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

/**
 * 自动登录需要保存密码
 */
final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JMain main;

	AutoLoginCheckListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			main.autoSaveBox.setChecked(true);
		}
	}
}
