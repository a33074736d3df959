package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.zenretor.dialogs.AppConfig;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.dfcf.R;

final class BackToMainListener implements View.OnClickListener
{
    final StockDetailPage page;

    BackToMainListener(StockDetailPage stockDetailPage)
    {
      this.page = stockDetailPage;
    }

    /**
     * When memory is low only the relogin dialog is shown. Otherwise the column position is
     * reset to 0 and saved. The main activity is started before finishAll runs, and
     * quotes stop last.
     */
    public final void onClick(View view)
    {
      
      if (AppConfig.lowMemory) {
    	  page.showReloginDialog();
      } else {
    	  ColumnConfig.firstSelSettings.selFirstTime = 0;
          ColumnConfig.firstSelSettings.save();
          Intent intent = new Intent(page, ViewToJMainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          page.startActivity(intent);
          page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
          CrashApplication.finishAll();
          page.quoteManager.stopQuote();
      }
    }
}
