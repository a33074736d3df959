/*
 * On each click, starts a new thread that opens the quote-rights page unless
 * DjApiClient.showTipIfNeeded returns true for this page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.net.push.DjApiClient;

/**
 * 「行情授权开通」页面
 *
 */
final class QuotationRightAccessClickListener implements View.OnClickListener 
{

    QuotationRightAccessClickListener(QuotationMainPage activity) {
		this.page = activity;
	}
    
    final QuotationMainPage page;

    @Override
    public final void onClick(View v)
    {
        new Thread() {
            public void run() {
        if (!DjApiClient.showTipIfNeeded(page)) {
			Intent i = new Intent(page, HQRightAccessPage.class);
            page.startActivity(i);
        }
            }
        }.start();

    }

}
