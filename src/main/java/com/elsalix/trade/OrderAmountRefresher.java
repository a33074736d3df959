package com.elsalix.trade;

import com.zenretor.dialogs.FormatUtils;
import com.tordevik.trade.TradeClient;

/**
 * Same value refresh as OrderPriceRefresher but without the buy-side max volume query; posted when
 * inputMode is not 0.
 */
final class OrderAmountRefresher implements Runnable {
  final TradeOrderPage page;

  OrderAmountRefresher(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    if (page.selectedContract != null
      && FormatUtils.isValidDecimal(page.priceEdit.getText().toString(), true)) {
      String s = page.priceEdit.getEditableText().toString();
      page.orderValue = FormatUtils.tickSize(TradeClient.contractTable, s, 1,
                                     FormatUtils.cleanString(page.selectedContract.code));
      // Zero shows as blank; a failing currency lookup shows the bare number.
      if (page.orderValue == 0.0f) {
        page.orderValueText.setText("");
      } else {
        try {
          page.orderValueText.setText(page.orderValue + TradeOrderPage.currencyUnit((String) page.tradeManager.accountInfo.get("money_type")));
        } catch (Exception e) {
          page.orderValueText.setText(page.orderValue + "");
        }
      }
      page.updateOrderInfo();
    }
  }
}
