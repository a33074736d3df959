/*
 * Turns each refresh message into a reload of the market tab that currentPageName names. The tab
 * activity is fetched from the local activity manager by that name, so the strings must match the
 * ids the tabs were registered under. The Hong Kong tab resets its request flag before requesting
 * its current group. Any other name does nothing.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;

final class QuotationMarketHandler extends Handler {

	final QuotationMainPage page;

	QuotationMarketHandler(QuotationMainPage
			activity) {
		this.page = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ("HSMarketPage".equals(this.page.currentPageName)) {
			((HSMarketPage) this.page.localActivityManager
					.getActivity(
							this.page.currentPageName))
					.requestIndexQuote();
		} else if ("HKMarketPage".equals(
				this.page.currentPageName)) {
			HKMarketPage hkmarketpage = (HKMarketPage) this.page.localActivityManager
					.getActivity(
							this.page.currentPageName);
			hkmarketpage.resetRequestFlag();
			hkmarketpage.requestCurrentGroup();
		} else if ("USMarketPage".equals(
				this.page.currentPageName)) {
			((USMarketPage) this.page.localActivityManager
					.getActivity(
							this.page.currentPageName))
					.loadQuotes();
		} else if ("OtherMarketPage".equals(this.page
				.currentPageName)) {
			((OtherMarketPage) this.page.localActivityManager
					.getActivity(
							this.page.currentPageName))
					.loadQuotes();
		}
	}
}
