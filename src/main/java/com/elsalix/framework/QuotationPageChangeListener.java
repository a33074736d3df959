/*
 * Keeps the quotation main page in step with the pager. When a page is selected, it restyles the
 * category bar, stops the running refresh, then sets currentPageName and resumes that tab's
 * activity. The refresh handler reloads whichever tab currentPageName names, so the stop comes
 * before the name changes. Scroll callbacks are ignored.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

final class QuotationPageChangeListener implements ViewPager.OnPageChangeListener
{
	QuotationPageChangeListener(QuotationMainPage activity)
	{
		this.page = activity;
	}

	final QuotationMainPage page;

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		TextView categoryTextView = null;
		TextView highlightTextView = null;
		int itemCount = this.page.categoryBar.getChildCount();
		for (int index = 0; index < itemCount; index++)
		{
			LinearLayout categoryItem = (LinearLayout) this.page.categoryBar.getChildAt(index);
			categoryTextView = (TextView) categoryItem.findViewById(R.id.category_text);
			highlightTextView = (TextView) categoryItem.findViewById(R.id.height_light_bar);

			// Child index and pager position must line up: the bar's child order is taken to be
			// the pager's page order.
			if (position == index)
			{
				categoryTextView.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
				highlightTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				categoryTextView.setTextColor(Color.WHITE);
				highlightTextView.setVisibility(View.INVISIBLE);
			}
		}
		// 停掉之前的刷新
		this.page.stopRefresh();
		// 启动当前Tab的Activity
		switch (position)
		{
			// Position 0 is HKMarketPage, 1 HSMarketPage, 2 USMarketPage and 3 OtherMarketPage.
			// Each name is also the key under which the local activity manager holds that tab. Any
			// other position leaves currentPageName unchanged and resumes nothing.
			case 0:
				this.page.currentPageName = "HKMarketPage";
				((HKMarketPage) this.page.localActivityManager.getActivity(this.page.currentPageName)).onResume();
				// ysLayout is visible only on the HKMarketPage tab; the other three cases hide it.
				this.page.ysLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				this.page.currentPageName = "HSMarketPage";
				((HSMarketPage) this.page.localActivityManager.getActivity(this.page.currentPageName)).onResume();
				this.page.ysLayout.setVisibility(View.GONE);

				break;
			case 2:
				this.page.currentPageName = "USMarketPage";
				((USMarketPage) this.page.localActivityManager.getActivity(this.page.currentPageName)).onResume();
				this.page.ysLayout.setVisibility(View.GONE);
				break;
			case 3:
				this.page.currentPageName = "OtherMarketPage";
				((OtherMarketPage) this.page.localActivityManager.getActivity(this.page.currentPageName)).onResume();
				this.page.ysLayout.setVisibility(View.GONE);
				break;
		}
	}

}
