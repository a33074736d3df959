/*
 * Click listener bound to a GZMyStockPage; every click builds an explicit intent from that page
 * and starts MianZeActivity without finishing the page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.setting.MianZeActivity;

/**
 * Opens the disclaimer page.
 */
final class GZMyStockDisclaimerClickListener implements View.OnClickListener
{
	GZMyStockDisclaimerClickListener(GZMyStockPage activity)
	{
		this.page = activity;
	}

	final GZMyStockPage page;

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(page, MianZeActivity.class);
		page.startActivity(intent);
	}

}
