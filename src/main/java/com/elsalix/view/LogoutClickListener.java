/*
 * On click, resets the first-selection setting to 0 and saves it, and opens the main activity with
 * a left-push transition. It then resets the page's quote manager, clears the shared
 * MessageDispatcher instance and calls CrashApplication.finishAll.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import com.net.push.MessageDispatcher;
import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

final class LogoutClickListener implements View.OnClickListener{
	final StockDetailPage page;
	LogoutClickListener(final StockDetailPage page){
		this.page=page;
	}
	@Override
	public final void onClick(View v) {
		ColumnConfig.firstSelSettings.selFirstTime = 0;
		ColumnConfig.firstSelSettings.save();
		Intent intent =  new Intent(this.page,ViewToJMainActivity.class);
		// CLEAR_TOP finishes activities above an existing main activity in the task instead of
		// stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.page.startActivity(intent);
		this.page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.page.quoteManager.reset();
        MessageDispatcher.instance=null;
        CrashApplication.finishAll();	
	}
}
