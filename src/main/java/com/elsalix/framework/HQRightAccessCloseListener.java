/*
 * Finishes HQRightAccessPage when the bound view is clicked.
 */
package com.elsalix.framework;

import android.view.View;

final class HQRightAccessCloseListener implements View.OnClickListener {

	final HQRightAccessPage page;

	HQRightAccessCloseListener(HQRightAccessPage hqRightAccessPage) {
		page = hqRightAccessPage;
	}

	public void onClick(View v) {
		page.finish();
	}

}
