/*
 * Closes TradeWithdrawnPage's dialog without sending any request or changing other state.
 */
package com.elsalix.trade;

import android.view.View;

final class WithdrawnDismissListener implements View.OnClickListener {
  final TradeWithdrawnPage page;

  WithdrawnDismissListener(TradeWithdrawnPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    page.dialog.dismiss();
  }
}
