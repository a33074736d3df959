/*
 * Click handler for TradeLoginPage that fills the popup's list on demand and then drops the popup
 * below loginTypeView.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsaren.dfcf.R;

/**
 * Shows the account types in the popup under the account-type label.
 */
final class LoginTypeClickListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginTypeClickListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    // Relies on the popup's content view holding a ListView with id pop_listView.
    ListView listView = (ListView) page.popupWindow.getContentView().findViewById(R.id.pop_listView);
    // The adapter is created on the first click only, and later clicks reuse it over the same
    // accountTypes array.
    if (listView.getAdapter() == null) {
      listView.setAdapter(new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, page.accountTypes));
    }
    page.popupWindow.showAsDropDown(page.loginTypeView);
  }
}
