/*
 * Pager adapter over the main page's prebuilt pageViews array. getCount is the array's length.
 * instantiateItem adds the view at a position to the pager and returns it as the key, and
 * isViewFromObject depends on that key being the view itself.
 */
package com.elsalix.framework;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class QuotationPagerAdapter extends PagerAdapter
{
	QuotationPagerAdapter(QuotationMainPage activity)
	{
		this.page = activity;
	}

	final QuotationMainPage page;

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(this.page.pageViews[position]);
	}

	@Override
	public int getCount()
	{
		return this.page.pageViews.length;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		// A null slot is not added, but null is still returned as its key.
		if (this.page.pageViews[position] != null)
		{
			((ViewPager) container).addView(this.page.pageViews[position], 0);
		}

		return this.page.pageViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

}
