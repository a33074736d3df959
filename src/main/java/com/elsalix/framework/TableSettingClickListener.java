/*
 * Opens the column-title settings page with an iType extra. From GZMyStockPage, it requires a
 * non-empty watchList and sends iType 0. From any other table, it requires the condition handler's
 * stocks array, stores the market type of the first stock, and sends the quote manager's page
 * type.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsalix.setting.TableTitleSettingPage;
import com.net.push.model.MarketRegistry;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

final class TableSettingClickListener implements View.OnClickListener
{
	TableSettingClickListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Watchlist with an empty watchList: toast and stay.
		if (this.activity instanceof GZMyStockPage)
		{
			// 自选股查询时没有结果不允许进入设置界面
			if (this.activity.quoteManager.watchList.size() == 0)
			{
				ActivityHelper.showToast(this.activity
						.getString(R.string.hq_sel_nodata));
				return;
			}
		}
		else
		{
			// A null stocks array returns without any toast, unlike the empty watchlist case.
			if (this.activity.quoteManager.conditionHandler.stocks == null)
			{
				return;
			}
			if (this.activity.quoteManager.conditionHandler != null
					&& this.activity.quoteManager.conditionHandler.stocks.length > 0)
			{
				// The type that MarketRegistry finds for stocks[0].marketCode is narrowed to a
				// byte before being stored as marketType; an empty array skips this.
				byte byteMarketType = (byte) MarketRegistry.getInstance()
						.find(this.activity.quoteManager.conditionHandler.stocks[0].marketCode).type;
				this.activity.quoteManager.conditionHandler
						.marketType = byteMarketType;

			}

		}
		if (this.activity instanceof GZMyStockPage)
		{
			bundle.putInt("iType", 0);
		}
		else
		{
			bundle.putInt("iType",
					this.activity.quoteManager.getPageType());
		}

		intent.putExtras(bundle);
		intent.setClass(this.activity,
				TableTitleSettingPage.class);
		this.activity.startActivity(intent);

	}

}
