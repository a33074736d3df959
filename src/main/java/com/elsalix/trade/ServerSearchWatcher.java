package com.elsalix.trade;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ServerSearchWatcher implements TextWatcher {
  final TradeServerSelectPage page;

  ServerSearchWatcher(TradeServerSelectPage page) {
    this.page = page;
  }

  @Override
  public final void afterTextChanged(Editable editable) {}

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {}

  /**
   * Surrounding spaces are trimmed and written back with the cursor at the end; text that trims to
   * nothing stops here. Spaces between words stay, so trimmed text is not written back again.
   */
  @Override
  public final void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
    String s = charSequence.toString();
    if (charSequence.length() > 0) {
      if (!s.equals(s.trim())) {
        s = s.trim();
        page.searchEdit.setText(s);
        page.searchEdit.setSelection(s.length());
        if (s.equals(""))
          return;
      }
      // adapter not ready yet: keep the text for later filtering
      if (page.searchAdapter == null) {
        page.searchText = s;
      } else if (!page.searchAdapter.isDataLoaded()) {
        page.searchText = s;
      } else {
        // A ready adapter filters and swaps the full list for search results. The side bar is
        // INVISIBLE, so its space is kept.
        page.searchAdapter.getFilter().filter(s);
        page.clearButton.setVisibility(View.VISIBLE);
        page.listView.setVisibility(View.GONE);
        page.searchListView.setVisibility(View.VISIBLE);
        page.sideBar.setVisibility(View.INVISIBLE);
      }
    } else {
      // Empty text restores the full list and the side bar.
      page.clearButton.setVisibility(View.GONE);
      page.listView.setVisibility(View.VISIBLE);
      page.searchListView.setVisibility(View.GONE);
      page.sideBar.setVisibility(View.VISIBLE);
    }
  }
}
