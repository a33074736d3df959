/*
 * Home button. It resets and saves the selFirstTime setting and opens the main activity with
 * CLEAR_TOP and a left-push transition. It then finishes the tracked activities and releases the
 * page's quote manager. These are the same steps as the login listener's normal path, without its
 * low-memory check.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

/**
 * 点击「主页」返回 基础版 主界面
 */
final class QuotationMainClickListener implements View.OnClickListener {
	
    QuotationMainClickListener(QuotationMainPage activity) {
		this.page = activity;
	}

    final QuotationMainPage page;

	@Override
	public final void onClick(View view) {
        ColumnConfig.firstSelSettings.selFirstTime = 0;
        ColumnConfig.firstSelSettings.save();
        Intent i = new Intent(page, ViewToJMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(i);
        page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        CrashApplication.getInstance();
		CrashApplication.finishAll();
        page.quoteManager.release();

	}

}
