/*
 * Click handler for one tab in the trade main page's category bar. It walks each child of the bar,
 * highlighting the clicked tab's text and bar in blue and resetting the rest, then stores the
 * clicked index in shared config and moves the content pager to it.
 */
package com.elsalix.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.ColorScheme;
import com.lorsaren.dfcf.R;

final class MainCategoryClickListener implements View.OnClickListener {
  final TradeMainPage page;
  private final LinearLayout categoryLayout;

  MainCategoryClickListener(TradeMainPage page, LinearLayout categoryLayout) {
    this.page = page;
    this.categoryLayout = categoryLayout;
  }

  @Override
  public final void onClick(View view) {
    // Stays -1 if the clicked layout is not among the bar's children.
    int which = -1;
    int count = page.categoryBar.getChildCount();
    for (int i = 0; i < count; i++) {
      LinearLayout item = (LinearLayout) page.categoryBar.getChildAt(i);
      TextView categoryText = (TextView) item
        .findViewById(R.id.category_text);
      TextView heightLightBar = (TextView) item
        .findViewById(R.id.height_light_bar);
      // Children are compared by identity with the layout this listener was built for, so each tab
      // needs its own listener instance.
      if (item == categoryLayout) {
        which = i;
        categoryText.setTextColor(page.getResources().getColor(
          R.color.trade_text_blue));
        heightLightBar.setVisibility(View.VISIBLE);
        heightLightBar.setBackgroundResource(R.color.trade_text_blue);
      } else {
        categoryText.setTextColor(ColorScheme.normalText);
        heightLightBar.setVisibility(View.INVISIBLE);
      }
    }
    AppConfig.tradePageIndex = which;
    page.contentPager.setCurrentItem(which);
  }
}
