package com.elsalix.trade;

import com.zenretor.dialogs.FormatUtils;
import com.tordevik.trade.TradeClient;

/**
 * Recomputes orderValue from the price field; OrderInputWatcher posts it when inputMode is 0.
 */
final class OrderPriceRefresher implements Runnable {
  final TradeOrderPage page;

  OrderPriceRefresher(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    if (page.selectedContract != null
      && FormatUtils.isValidDecimal(page.priceEdit.getText().toString(), true)) {
      String s = page.priceEdit.getEditableText().toString();
      page.orderValue = FormatUtils.tickSize(TradeClient.contractTable, s, 1,
                                     FormatUtils.cleanString(page.selectedContract.code));
      // Zero shows as a blank field, not 0.0.
      if (page.orderValue == 0.0f) {
        page.orderValueText.setText("");
      } else {
        // Falls back to the bare number if the currency unit lookup throws.
        try {
          page.orderValueText
            .setText(page.orderValue + TradeOrderPage
                                 .currencyUnit((String) page.tradeManager.accountInfo.get("money_type")));
        } catch (Exception localException) {
          page.orderValueText.setText(page.orderValue + "");
        }
      }
      // Only buy orders re-query the max volume, showing "-" first.
      if ("B".equals(page.direction)) {
        page.maxVolumeText.setText("-");
        page.tradeManager.queryMaxVolume(FormatUtils.stripBracketPrefix(page.selectedContract.code), page.priceEdit.getText()
                                                                .toString());
      }
      page.updateOrderInfo();
    }
  }
}
