/*
 * Closes the page's dialog on click; this listener holds no other state.
 */
package com.elsalix.setting;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final TableTitleSettingPage page;

	DismissClickListener(TableTitleSettingPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.dialog.dismiss();
	}
	
}
