package com.elsalix.setting;

import android.view.View;

/**
 * Closes the owning page's dialog on every click.
 */
final class DismissClickListener implements View.OnClickListener {
	
	final TableTitleSettingPage page;

	DismissClickListener(TableTitleSettingPage p1) {
		page = p1;
	}

	@Override
	public final void onClick(View p1) {
		page.dialog.dismiss();
	}
	
}
