/*
 * Handles a tap in the search results: reads the item from the search adapter rather than
 * serverList, stores its name as is, unlike the full-list handler, which normalizes it, then
 * stores the IP and port in the current column config and closes the page.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

import com.zenretor.dialogs.AppConfig;
import com.elsalix.trade.adapter.TradeServerInfo;

final class ServerSearchItemClickListener implements AdapterView.OnItemClickListener {
  final TradeServerSelectPage page;

  ServerSearchItemClickListener(TradeServerSelectPage page) {
    this.page = page;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {
    TradeServerInfo item = (TradeServerInfo) page.searchAdapter.getItem(position);
    AppConfig.ColumnConfig.current.name = item.name;
    AppConfig.ColumnConfig.current.ip = item.getServerIp();
    AppConfig.ColumnConfig.current.port = item.getServerPort();
    page.finish();
  }
}
