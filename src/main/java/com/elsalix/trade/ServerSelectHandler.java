/*
 * Handler bound to the server-select page that adds no message handling of its own.
 */
package com.elsalix.trade;

import android.os.Handler;

final class ServerSelectHandler extends Handler {
  final TradeServerSelectPage page;

  ServerSelectHandler(TradeServerSelectPage page) {
    this.page = page;
  }
}
