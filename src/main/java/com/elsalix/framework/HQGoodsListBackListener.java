/*
 * Click handler for the back control of HQGoodsListPage. It resets and saves the first-selection
 * flag, then returns to ViewToJMainActivity with CLEAR_TOP and a left-push animation. It then
 * clears the page's quote cache, sets the MessageDispatcher singleton field to null and calls
 * CrashApplication.finishAll().
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

final class HQGoodsListBackListener implements View.OnClickListener {

	final HQGoodsListPage page;

	HQGoodsListBackListener(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void onClick(View v) {
		// 重新将行情部分的标志复位
		AppConfig.ColumnConfig.firstSelSettings.selFirstTime = 0;
		// save() persists the reset flag before any activity is started or finished below.
		AppConfig.ColumnConfig.firstSelSettings.save();
		Intent startFirstActivity = new Intent(page,
				ViewToJMainActivity.class);
		startFirstActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 保持在顶级最后一个Activity
		page.startActivity(startFirstActivity);
		page.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		page.quoteManager.clearCache();
		// Cleared before the open pages are finished.
		MessageDispatcher.instance = null;
		CrashApplication.getInstance();
		CrashApplication.finishAll();

	}

}
