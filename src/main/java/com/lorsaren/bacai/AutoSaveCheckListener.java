/*
 * Unchecking save forces the auto-login box off, while checking it leaves auto-login unchanged, so
 * the user must opt in separately.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

/**
 * 不保存密码时不能自动登录
 */
final class AutoSaveCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JMain main;

	AutoSaveCheckListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			main.autoLoginBox.setChecked(false);
		}
	}
}
