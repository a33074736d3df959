/*
 * Clears the text of the server-select page's search field.
 */
package com.elsalix.trade;

import android.view.View;

final class ServerClearClickListener implements View.OnClickListener {
  final TradeServerSelectPage page;

  ServerClearClickListener(TradeServerSelectPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.searchEdit.setText("");
  }
}
