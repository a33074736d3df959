/*
 * Closes HQGoodsListPage's notice dialog on click; the page and its data are left as they are.
 */
package com.elsalix.framework;

import android.view.View;

final class HQGoodsListDismissListener implements View.OnClickListener {

	final HQGoodsListPage page;

	HQGoodsListDismissListener(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void onClick(View v) {
		page.noticeDialog.dismiss();

	}

}
