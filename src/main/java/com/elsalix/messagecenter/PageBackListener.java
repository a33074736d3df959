package com.elsalix.messagecenter;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the message-center pages: closes the page.
 */
final class PageBackListener implements View.OnClickListener {
	final Activity page;

	PageBackListener(Activity page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.finish();
	}
}
