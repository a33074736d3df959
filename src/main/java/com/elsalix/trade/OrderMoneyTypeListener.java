package com.elsalix.trade;

import android.widget.RadioGroup;

import com.zenretor.dialogs.FormatUtils;

final class OrderMoneyTypeListener implements RadioGroup.OnCheckedChangeListener {
  final TradeOrderPage page;

  OrderMoneyTypeListener(TradeOrderPage page) {
    this.page = page;
  }

  /**
   * The checked id is used directly as an index, so radio ids must run from 0 to
   * priceTypeNames.length-1. priceTypeIndex is static.
   */
  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int id) {
    page.priceTypeDialog.dismiss();
    TradeOrderPage.priceTypeIndex = id;
    page.priceTypeText.setText(page.priceTypeNames[TradeOrderPage.priceTypeIndex]);
    page.tradeManager.orderType = FormatUtils.toOrderCode(TradeOrderPage.priceTypeIndex);
  }
}
