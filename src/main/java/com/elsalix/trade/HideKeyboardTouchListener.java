/*
 * Touch listener for the server-select page that hides the soft keyboard on any touch; returning
 * false leaves the event for the touched view to handle as usual.
 */
package com.elsalix.trade;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
  final TradeServerSelectPage page;

  HideKeyboardTouchListener(TradeServerSelectPage page) {
    this.page = page;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    page.hideKeyboard();
    return false;
  }
}
