/*
 * The buy and sell buttons on the stock detail page call startTrade with B or S.
 * AppConfig.tradeSource is set to 2 only after startTrade has run, and other view ids are ignored.
 */
package com.elsalix.view;

import android.view.View;

import com.zenretor.dialogs.AppConfig;
import com.lorsaren.dfcf.R;

final class StockTradeClickListener implements View.OnClickListener {
    final StockDetailPage page;

    StockTradeClickListener(StockDetailPage stockDetailPage) {
        this.page = stockDetailPage;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_buy_btn:
                this.page.startTrade("B");
                AppConfig.tradeSource = 2;
                return;
            case R.id.stock_sell_btn:
                this.page.startTrade("S");
                AppConfig.tradeSource = 2;
                return;
            default:
                return;
        }
    }
}
