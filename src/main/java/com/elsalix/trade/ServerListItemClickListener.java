/*
 * Handles a tap in the full server list: copies the chosen server's normalized name, its IP and
 * its port into the current column config, then closes the select page.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.AdapterView;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.FormatUtils;
import com.elsalix.trade.adapter.TradeServerInfo;

final class ServerListItemClickListener implements AdapterView.OnItemClickListener {
  final TradeServerSelectPage page;

  ServerListItemClickListener(TradeServerSelectPage page) {
    this.page = page;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {
    // Position indexes page.serverList directly, so the list view must show that list in the same
    // order.
    AppConfig.ColumnConfig.current.name = FormatUtils
      .normalize(((TradeServerInfo) page.serverList.get(position)).name);
    AppConfig.ColumnConfig.current.ip = ((TradeServerInfo) page.serverList
      .get(position)).getServerIp();
    AppConfig.ColumnConfig.current.port = ((TradeServerInfo) page.serverList
      .get(position)).getServerPort();
    page.finish();
  }
}
