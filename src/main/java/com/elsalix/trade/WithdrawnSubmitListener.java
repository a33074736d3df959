/*
 * Submit handler on TradeWithdrawnPage: closes its dialog, sends a cancel request for the selected
 * order through the trade client singleton, then shows a waiting indicator with argument 86.
 */
package com.elsalix.trade;

import android.view.View;

import com.tordevik.trade.TradeClient;
import com.lorsaren.bacai.ActivityHelper;

final class WithdrawnSubmitListener implements View.OnClickListener {
  final TradeWithdrawnPage page;

  WithdrawnSubmitListener(TradeWithdrawnPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.dialog.dismiss();
    TradeClient.getInstance().cancelOrder(page.selectedOrder);
    ActivityHelper.showWaiting(86);
  }
}
