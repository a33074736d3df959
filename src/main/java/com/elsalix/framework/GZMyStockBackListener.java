/*
 * Click handler for the back control of GZMyStockPage. It resets and saves the first-selection
 * flag in AppConfig, then returns to ViewToJMainActivity with a left-push animation. It then
 * clears the page's quote cache, sets the MessageDispatcher singleton field to null and calls
 * CrashApplication.finishAll(), in that order.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

final class GZMyStockBackListener implements View.OnClickListener {
	
	final GZMyStockPage page;

	GZMyStockBackListener(GZMyStockPage gzMyStockPage) {
		page = gzMyStockPage;
	}

	public void onClick(View v) {
		{
			// 重新将行情部分的标志复位
			AppConfig.ColumnConfig.firstSelSettings.selFirstTime = 0;
			AppConfig.ColumnConfig.firstSelSettings.save();
			// CLEAR_TOP reuses a running ViewToJMainActivity in this task and closes the
			// activities above it, instead of stacking a new copy.
			Intent startFirstActivity = new Intent(page,
					ViewToJMainActivity.class);
			startFirstActivity
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 保持在顶级最后一个Activity
			page.startActivity(startFirstActivity);
			page.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			page.quoteService.clearCache();

			// The dispatcher singleton is dropped before the open pages are finished.
			MessageDispatcher.instance = null;
			CrashApplication.getInstance();
			CrashApplication.finishAll();
		}
	}

}
