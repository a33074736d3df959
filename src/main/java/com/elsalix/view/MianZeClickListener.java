/*
 * Opens MianZeActivity from the owning StockDetailPage on each click, with no extras.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

final class MianZeClickListener implements View.OnClickListener
{
    final StockDetailPage page;
      
    MianZeClickListener(StockDetailPage stockDetailPage) {
      this.page = stockDetailPage;
    }

    public final void onClick(View view)
    {
      Intent intent = new Intent(page, MianZeActivity.class);
      page.startActivity(intent);
  }

}
