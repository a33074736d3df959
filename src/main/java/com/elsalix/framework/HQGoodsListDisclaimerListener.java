/*
 * Opens MianZeActivity from HQGoodsListPage on click, using a plain intent with no extras or
 * flags.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

final class HQGoodsListDisclaimerListener implements View.OnClickListener {

	final HQGoodsListPage page;

	HQGoodsListDisclaimerListener(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void onClick(View v) {
		Intent intent = new Intent(page, MianZeActivity.class);
		page.startActivity(intent);

	}

}
