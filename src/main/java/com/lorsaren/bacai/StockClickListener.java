/*
 * One click handler for the stock screen's buttons, chosen by view id: the my-stock button toggles
 * the current stock in the dispatcher's list, and the rgz button sets rgzSelected and opens the
 * rgz dialog.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.net.push.MessageDispatcher;
import com.lorsaren.dfcf.R;

final class StockClickListener implements View.OnClickListener {
    final BaseActivity activity;

    StockClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.stock_btn_add_mystock:
                if (MessageDispatcher.getInstance().isInMyStocks()) {
                    MessageDispatcher.getInstance().removeCurrentStock();
                } else {
                    MessageDispatcher.getInstance().addCurrentStock();
                }
                // The button is refreshed after either change so its state matches the list.
                activity.updateMyStockButton();
                break;
            case R.id.stock_btn_rgz:
                BaseActivity.rgzSelected = true;
                activity.showRgzDialog();
                break;
            default:
                break;
        }
    }
}
