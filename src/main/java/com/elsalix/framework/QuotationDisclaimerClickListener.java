/*
 * Opens the disclaimer activity from the quotation main page on each click; it reads and changes
 * no state.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

/**
 * 「免责条款」点击事件
 */
final class QuotationDisclaimerClickListener implements View.OnClickListener 
{
	
    QuotationDisclaimerClickListener(QuotationMainPage activity) {
		this.page = activity;
	}

    
    final QuotationMainPage page;

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(page, MianZeActivity.class);
        page.startActivity(intent);
    }

}
