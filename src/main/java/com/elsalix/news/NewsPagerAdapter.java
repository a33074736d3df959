/*
 * PagerAdapter over the activity's pageList, which builds no views of its own. Each position
 * returns the root view of the ready-made NewsView at that index, moving it into the pager if
 * another parent holds it. destroyItem does nothing, so a page root is never removed by this
 * adapter once added.
 */
package com.elsalix.news;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class NewsPagerAdapter extends PagerAdapter {

	NewsPagerAdapter(NewsPagerActivity activity) {
		super();
		this.activity = activity;
	}

	public final int getCount() {
		return activity.pageList.size();
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public final void destroyItem(View view, int i, Object obj) {

	}

	public final Object instantiateItem(View view, int position) {

		NewsView pagerView = activity.getPageAt(position);
		View rootView = pagerView.getRootView();
		// A view can have only one parent, so a root that is still attached elsewhere is removed
		// first and then added at index 0.
		if (rootView.getParent() == null) {
			((ViewPager) view).addView(rootView, 0);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			((ViewPager) view).addView(rootView, 0);
		}

		return rootView;
	}

	final NewsPagerActivity activity;
}
