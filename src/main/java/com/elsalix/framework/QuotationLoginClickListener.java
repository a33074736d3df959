/*
 * On click, shows the relogin dialog when AppConfig.lowMemory is set; otherwise it returns to the
 * main activity. That return path runs in this order: reset selFirstTime to 0 and save it, start
 * the main activity with CLEAR_TOP, finish all tracked activities, then release the quote manager.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.zenretor.dialogs.AppConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

/**
 * 内存不足时弹出提示，否则返回主界面
 */
final class QuotationLoginClickListener implements View.OnClickListener {
	
    QuotationLoginClickListener(QuotationMainPage activity) {
		this.page = activity;
	}

    
    final QuotationMainPage page;

	@Override
	public final void onClick(View view) {
        // The early return skips every reset, navigation and release step below.
        if (AppConfig.lowMemory)
        {
        	page.getString(R.string.dialog_title_tip);
        	page.getString(R.string.dialog_vmlow);
        	page.showReloginDialog();
            return;
        }
        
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
