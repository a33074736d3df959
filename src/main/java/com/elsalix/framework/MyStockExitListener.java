/*
 * Handles the exit tap on the my-stock page. Under low memory it only shows the relogin dialog;
 * otherwise it resets the first-selection flag, opens ViewToJMainActivity and tears down the quote
 * connection and activities.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.zenretor.dialogs.AppConfig;
import com.net.push.MessageDispatcher;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

final class MyStockExitListener
  implements android.view.View.OnClickListener
{
  final GZMyStockPage page;
  
  MyStockExitListener(GZMyStockPage myStockPage)
  {
    page = myStockPage;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (AppConfig.lowMemory)
    {
      page.getString(R.string.dialog_title_tip);
      page.getString(R.string.dialog_vmlow);
      page.showReloginDialog();
    }
    else
    {
      // The reset is saved before the page is left.
      ColumnConfig.firstSelSettings.selFirstTime = 0;
      ColumnConfig.firstSelSettings.save();
      Intent intent = new Intent(page,ViewToJMainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      page.startActivity(intent);
      page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      // The quote service is released and the static dispatcher is cleared only after the new
      // activity has been started.
      page.quoteService.release();
      MessageDispatcher.instance = null;
      CrashApplication.getInstance();
      CrashApplication.finishAll();
    }
  }
}
