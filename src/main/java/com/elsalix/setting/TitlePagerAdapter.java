/*
 * Feeds the page's prebuilt views to a ViewPager, one page per slot in pageViews. Each page's key
 * object is the view itself, which is why isViewFromObject compares identity.
 */
package com.elsalix.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TitlePagerAdapter extends PagerAdapter {

	final TableTitleSettingPage page;

	TitlePagerAdapter(TableTitleSettingPage page) {
		this.page = page;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(page.pageViews[position]);
	}

	@Override
	public final int getCount() {
		// A null pageViews array yields zero pages rather than an exception.
		return page.pageViews == null ? 0 : page.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		// A null slot is not added to the container, but null is still returned as that page's
		// key.
		if (page.pageViews[position] != null)
			((ViewPager) container).addView(page.pageViews[position], 0);
		return page.pageViews[position];
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
