package com.elsalix.trade;

import android.view.View;

final class OpenServerSelectListener implements View.OnClickListener {
  final TradeLoginPage page;

  OpenServerSelectListener(TradeLoginPage page) {
    this.page = page;
  }

  /**
   * Opens server selection, for both the server button and its arrow image.
   */
  @Override
  public final void onClick(View view) {
    page.openServerSelect();
  }
}
