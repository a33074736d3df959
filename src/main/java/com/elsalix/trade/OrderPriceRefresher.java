/*
 * Delayed task that refreshes the order page's price step and unit label from the price field; for
 * direction "B" it also sends a maximum-quantity query at that price before the amounts are
 * refreshed.
 */
package com.elsalix.trade;

import com.zenretor.dialogs.FormatUtils;
import com.tordevik.trade.TradeClient;

/**
 * Recomputes priceStep from the price field; OrderInputWatcher posts it for a buy (side 0).
 */
final class OrderPriceRefresher implements Runnable {
  final TradeOrderPage page;

  OrderPriceRefresher(TradeOrderPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    // Nothing runs without a loaded quote or with a price that fails the decimal check.
    if (page.quote != null
      && FormatUtils.isValidDecimal(page.priceEdit.getText().toString(), true)) {
      String s = page.priceEdit.getEditableText().toString();
      page.priceStep = FormatUtils.getPriceStep(TradeClient.exchangeCode, s, 1,
                                     FormatUtils.cleanString(page.quote.codeText));
      if (page.priceStep == 0.0f) {
        page.priceUnitText.setText("");
      } else {
        try {
          page.priceUnitText
            .setText(page.priceStep + TradeOrderPage
                                 .getCurrencyUnit((String) page.tradeData.stockInfoMap.get("money_type")));
        } catch (Exception localException) {
          page.priceUnitText.setText(page.priceStep + "");
        }
      }
      // The big-open text is reset to "-" before the query, which uses the quote code with its
      // bracket prefix stripped and the raw price text.
      if ("B".equals(page.direction)) {
        page.bigOpenText.setText("-");
        page.tradeData.queryMaxQuantity(FormatUtils.stripBracketPrefix(page.quote.codeText), page.priceEdit.getText()
                                                                .toString());
      }
      page.refreshAmounts();
    }
  }
}
