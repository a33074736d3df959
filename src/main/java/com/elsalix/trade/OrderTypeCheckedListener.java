package com.elsalix.trade;

import android.widget.RadioGroup;

import com.zenretor.dialogs.FormatUtils;

final class OrderTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final TradeOrderPage page;

  OrderTypeCheckedListener(TradeOrderPage page) {
    this.page = page;
  }

  /**
   * The checked id is used directly as an index, so radio ids must run from 0 to
   * orderTypes.length-1. defaultOrderType is static.
   */
  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int id) {
    page.tradeTypeDialog.dismiss();
    TradeOrderPage.defaultOrderType = id;
    page.tradeTypeText.setText(page.orderTypes[TradeOrderPage.defaultOrderType]);
    page.tradeData.priceLimit = FormatUtils.toOrderCode(TradeOrderPage.defaultOrderType);
  }
}
