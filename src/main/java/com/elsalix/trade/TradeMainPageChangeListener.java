/*
 * Reacts to each pager selection by restyling the category tabs, recording the index in
 * AppConfig.tradePageIndex and resuming the matching sub-page, which it fetches by name from
 * page.activityManager. Leaving the order page at index 2 while QuoteConfig.isConnected is set
 * resets that page's input. Landing on pages 0, 1 or 3 to 7 clears QuoteConfig.isConnected and
 * isPaused. page.pageIndex holds the previous index until the end of onPageSelected, and the
 * leaving check depends on that. The scroll callbacks do nothing.
 */
package com.elsalix.trade;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.ColorScheme;
import com.net.push.QuoteConfig;
import com.tordevik.trade.TradeClient;
import com.lorsaren.dfcf.R;

/**
 * Keeps the category bar, title and sub-pages in step with the pager; pages 0 to 7 each map to one
 * named sub-page.
 */
final class TradeMainPageChangeListener implements ViewPager.OnPageChangeListener {
	final TradeMainPage page;

	TradeMainPageChangeListener(TradeMainPage page) {
		this.page = page;
	}

	@Override
	public final void onPageScrollStateChanged(int index) {
	}

	@Override
	public final void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int index) {
		// Exactly one tab matches index. The others get the unselected colour and an INVISIBLE
		// bar, which, unlike GONE, keeps the bar's space in the row.
		for (int i = 0, count = page.categoryBar.getChildCount(); i < count; i++) {
			LinearLayout row = (LinearLayout)page.categoryBar.getChildAt(i);
			TextView text = (TextView)row.findViewById(R.id.category_text);
			TextView bar = (TextView)row.findViewById(R.id.height_light_bar);
			if (index == i) {
				text.setTextColor(page.getResources().getColor(R.color.trade_text_blue));
				bar.setVisibility(View.VISIBLE);
				bar.setBackgroundResource(R.color.trade_text_blue);
				// Scrolls the bar to one tab width left of the selected tab: a left of 300 and a
				// width of 100 give x = 200.
				page.categoryScroll.scrollTo(row.getLeft() - row.getWidth(), 0);
			} else {
				text.setTextColor(ColorScheme.unselectedTextColor);
				bar.setVisibility(View.INVISIBLE);
			}
		}
		
		AppConfig.tradePageIndex = index;
		
		//从下单页切走时重置下单输入
		switch (index) {
			case 2: {				 				 				 
				break;
			}
			default: {
				// Here page.pageIndex is still the page being left, because it is updated only
				// after both switches; moving that update earlier would stop this reset. The reset
				// also clears both quote flags.
				if((QuoteConfig.isConnected) && (page.pageIndex == 2)){ 
					TradeOrderPage orderPage = (TradeOrderPage)page.activityManager.getActivity("TradeOrderPage"); 
					orderPage.resetInput(true);
					QuoteConfig.isConnected = false;
					QuoteConfig.isPaused = false;
					Log.d("dev-trade-main", "下单重置");
				}
				
			}
			 
		}
		
		// Each case names the sub-page, sets the title text and calls that sub-page's onResume
		// directly. An index outside 0 to 7 matches no case, so pageTag keeps its previous value.
		switch (index) {
			case 0: {
				page.currentPageName = "TradeMoneyPage";
				page.pageTag = page.marketNames[0];
				// The string resource is assigned after the marketNames entry, so it is what the
				// title shows; cases 1 and 3 work the same way.
				page.pageTag = page.getString(R.string.bottomchazijin);
				TradeMoneyPage moneyPage = (TradeMoneyPage)page.activityManager.getActivity("TradeMoneyPage");
				moneyPage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
			case 1: {
				page.currentPageName = "TradeHoldPage";
				page.pageTag = page.marketNames[1];
				page.pageTag = page.getString(R.string.bottomchachicang);
				TradeHoldPage holdPage = (TradeHoldPage)page.activityManager.getActivity("TradeHoldPage");
				holdPage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
			// The order page is the only one of the eight that leaves QuoteConfig.isConnected and
			// isPaused untouched.
			case 2: {
				page.currentPageName = "TradeOrderPage";
				TradeOrderPage orderPage = (TradeOrderPage)page.activityManager.getActivity("TradeOrderPage");
				orderPage.onResume();
				page.pageTag = page.marketNames[2];
				break;
			}
			case 3: {
				page.currentPageName = "TradeWeituoPage";
				page.pageTag = page.marketNames[3];
				page.pageTag = page.getString(R.string.bottomchaweituo);
				TradeWeituoPage entrustPage = (TradeWeituoPage)page.activityManager.getActivity("TradeWeituoPage");
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				entrustPage.onResume();
				break;
			}
			case 4: {
				page.currentPageName = "TradeWithdrawnPage";
				page.pageTag = page.marketNames[4];
				TradeWithdrawnPage withdrawnPage = (TradeWithdrawnPage)page.activityManager.getActivity("TradeWithdrawnPage");
				withdrawnPage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
			case 5: {
				page.currentPageName = "TradeDealPage";
				page.pageTag = page.marketNames[5];
				TradeDealPage dealPage = (TradeDealPage)page.activityManager.getActivity("TradeDealPage");
				dealPage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
			case 6: {
				page.currentPageName = "TradeMorePage";
				page.pageTag = page.marketNames[6];
				TradeMorePage morePage = (TradeMorePage)page.activityManager.getActivity("TradeMorePage");
				morePage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
			case 7: {
				page.currentPageName = "TradeDealHistoryPage";
				page.pageTag = page.marketNames[7];
				TradeDealHistoryPage historyPage = (TradeDealHistoryPage)page.activityManager.getActivity("TradeDealHistoryPage");
				historyPage.onResume();
				QuoteConfig.isConnected = false;
				QuoteConfig.isPaused = false;
				break;
			}
		}
		page.pageIndex = index;
		page.titleView.setText(page.pageTag);
		// The subtitle is the fund account followed by its name in parentheses and a ▼ marker, for
		// example 1001(Name)▼.
		page.subTitleView.setText(TradeClient.fundAccount + "(" + page.getFundAccountName() + ")▼");
		// getChildAt returns null for an index past the last tab, so this second scroll runs only
		// when that tab exists.
		View tab = page.categoryBar.getChildAt(index);
		if (tab != null) {
			page.categoryScroll.scrollTo(tab.getLeft() - tab.getWidth(), 0);
		}
	}
}
