/*
 * Click on the frame around the back button: the current page handles back first, and the activity
 * finishes only when it returns false.
 */
package com.elsalix.news;

import android.view.View;

final class BackLayoutClickListener implements View.OnClickListener {
	BackLayoutClickListener(NewsPagerActivity activity) {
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
