/*
 * On each click, a new background thread asks DjApiClient whether to show a tip for the page, and
 * it opens HQRightAccessPage only when no tip was shown.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import com.elsalix.framework.HQRightAccessPage;
import com.net.push.DjApiClient;

final class HQRightClickListener implements View.OnClickListener
{
    final StockDetailPage page;

    HQRightClickListener(StockDetailPage stockDetailPage)
    {
      this.page = stockDetailPage;
    }

    public final void onClick(View view)
    {
		new Thread() {
			public void run() {
		boolean isShow = DjApiClient.showTipIfNeeded(page);
		if(!isShow){
	        Intent intent = new Intent(page, HQRightAccessPage.class);
	        page.startActivity(intent);
		}
			}
		}.start();
    }
}
