/*
 * Opens the detail page for a tapped row by storing that row's map in the shared trade data, where
 * the detail page can read it.
 */
package com.elsalix.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class WithdrawnItemClickListener implements AdapterView.OnItemClickListener {
  final TradeWithdrawnPage page;

  WithdrawnItemClickListener(TradeWithdrawnPage page) {
    this.page = page;
  }

  /**
   * entrustMap is set before the detail page starts; position indexes tradeData.entrustList.
   */
  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

    page.tradeData.entrustMap = ((HashMap) page.tradeData.entrustList.get(position));
    // The intent carries no extras; the row reaches the detail page only through tradeData.
    Intent intent = new Intent(page, TradeDetailPage.class);
    page.startActivity(intent);
  }
}
