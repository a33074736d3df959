package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.zenretor.dialogs.AppConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

/**
 * When logged in, shows the relogin dialog instead of leaving the page.
 */
final class HQGoodsListLoginListener implements View.OnClickListener {

	final HQGoodsListPage page;

	HQGoodsListLoginListener(HQGoodsListPage hqGoodsListPage) {
		page = hqGoodsListPage;
	}

	public void onClick(View v) {
		if (AppConfig.lowMemory) {
			page.getString(R.string.dialog_title_tip);
			page.getString(R.string.dialog_vmlow);
			page.showReloginDialog();
		} else {
			// Resets the saved tab, returns to the main activity, clears cached quotes, then the
			// open pages are finished. Unlike the back button, the dispatcher singleton is not
			// cleared here.
			AppConfig.ColumnConfig.firstSelSettings.selFirstTime = 0;
			AppConfig.ColumnConfig.firstSelSettings.save();
			Intent startFirstActivity = new Intent(page,
					ViewToJMainActivity.class);
			startFirstActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 保持在顶级最后一个Activity
			page.startActivity(startFirstActivity);
			page.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			// 清除缓存
			page.quoteManager.clearCache();
			CrashApplication.getInstance();
			CrashApplication.finishAll();
		}
	}

}
