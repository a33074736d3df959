package com.elsalix.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TitlePagerAdapter extends PagerAdapter {

	final TableTitleSettingPage page;

	TitlePagerAdapter(TableTitleSettingPage p1) {
		page = p1;
	}

	@Override
	public final void destroyItem(View p1, int p2, Object p3) {
		((ViewPager) p1).removeView(page.pageViews[p2]);
	}

	@Override
	public final int getCount() {
		// No pages until pageViews is set.
		return page.pageViews == null ? 0 : page.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View p1, int p2) {
		// A null slot is returned without being added to the pager.
		if (page.pageViews[p2] != null)
			((ViewPager) p1).addView(page.pageViews[p2], 0);
		return page.pageViews[p2];
	}

	@Override
	public final boolean isViewFromObject(View p1, Object p2) {
		return p1 == p2;
	}
	
}
