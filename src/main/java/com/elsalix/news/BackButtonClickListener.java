/*
 * Back button click: asks the current pager page to handle back, and finishes the activity only
 * when that page returns false.
 */
package com.elsalix.news;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
	BackButtonClickListener(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (!activity.getPageAt(activity.viewPager.getCurrentItem())
				.handleBack()) {
			activity.finish();
		}
	}

	final NewsPagerActivity activity;
}
