/*
 * Handles a pick in the account-type popup list: stores the position as the account type, shows
 * the matching label from accountTypes and closes the popup.
 */
package com.elsalix.trade;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

final class LoginItemClickListener implements AdapterView.OnItemClickListener {
  final TradeLoginPage page;

  LoginItemClickListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    page.tradeData.accountType = position;
    page.loginTypeView.setText(page.accountTypes[position]);
    page.popupWindow.dismiss();

    // Recolours each visible row: the clicked one gets the highlight colour and every other row
    // turns white. Only rows present as children are touched, and each one is cast to TextView.
    int count = adapterView.getChildCount();
    for (int i = 0; i < count; i++) {
      TextView item = (TextView) adapterView.getChildAt(i);
      if (item == view) {
        item.setTextColor(page.getResources().getColor(R.color.menu_background_hl));
      } else {
        item.setTextColor(Color.WHITE);
      }
    }
  }
}
