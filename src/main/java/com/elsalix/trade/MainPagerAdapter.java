/*
 * Pager adapter that serves the trade main page's prebuilt views from its pageViews array, one
 * page per array entry.
 */
package com.elsalix.trade;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class MainPagerAdapter extends PagerAdapter {
  final TradeMainPage page;

  MainPagerAdapter(TradeMainPage page) {
    super();
    this.page = page;
  }

  @Override
  public final void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(page.pageViews[position]);
  }

  @Override
  public final int getCount() {
    return page.pageViews.length;
  }

  @Override
  public final Object instantiateItem(View container, int position) {
    // A null entry is not added to the pager but is still returned as the key.
    if (page.pageViews[position] != null) {
      ((ViewPager) container).addView(page.pageViews[position], 0);
    }
    return page.pageViews[position];
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // Keys are the views themselves, so identity comparison matches a page to its key.
    return view == object;
  }
}
