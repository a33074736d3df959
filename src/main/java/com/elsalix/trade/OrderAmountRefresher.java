/*
 * Delayed task for the order page that, given a loaded quote and a valid decimal price, recomputes
 * the price step from the exchange code, the price and the cleaned quote code, shows it with its
 * currency unit and refreshes the amounts.
 */
package com.elsalix.trade;

import com.zenretor.dialogs.FormatUtils;
import com.tordevik.trade.TradeClient;

/**
 * Same value refresh as OrderPriceRefresher but without the buy-side max volume query; posted when
 * side is not 0.
 */
final class OrderAmountRefresher implements Runnable {
  final TradeOrderPage page;

  OrderAmountRefresher(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    if (page.quote != null
      && FormatUtils.isValidDecimal(page.priceEdit.getText().toString(), true)) {
      String s = page.priceEdit.getEditableText().toString();
      page.priceStep = FormatUtils.getPriceStep(TradeClient.exchangeCode, s, 1,
                                     FormatUtils.cleanString(page.quote.codeText));
      // A zero step blanks the unit label.
      if (page.priceStep == 0.0f) {
        page.priceUnitText.setText("");
      } else {
        try {
          page.priceUnitText.setText(page.priceStep + TradeOrderPage.getCurrencyUnit((String) page.tradeData.stockInfoMap.get("money_type")));
        } catch (Exception e) {
          page.priceUnitText.setText(page.priceStep + "");
        }
      }
      page.refreshAmounts();
    }
  }
}
