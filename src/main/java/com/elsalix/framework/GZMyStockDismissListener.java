/*
 * Closes GZMyStockPage's confirmation dialog when the bound view is clicked; nothing else is
 * changed.
 */
package com.elsalix.framework;

import android.view.View;

final class GZMyStockDismissListener implements View.OnClickListener {
	
	final GZMyStockPage page;

	GZMyStockDismissListener(GZMyStockPage gzMyStockPage) {
		page = gzMyStockPage;
	}

	public void onClick(View v) {
		page.confirmDialog.dismiss();
	}

}
