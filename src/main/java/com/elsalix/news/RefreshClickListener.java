package com.elsalix.news;

import android.view.View;

import com.zenretor.dialogs.DebugLogger;
import com.zenretor.dialogs.DialogHelper;
import com.lorsaren.dfcf.R;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The animation starts whether or not the refresh is accepted.
		activity.refreshButton.startAnimation(activity.refreshAnimation);
		NewsView pageView = activity.getPageAt(activity.viewPager
				.getCurrentItem());

		// requestPage runs only when the page view accepts the refresh. Otherwise a toast reports
		// that it was already refreshed.
		if (pageView.refresh()) {
			activity.model.requestPage(activity.getNewsAt(activity.viewPager
					.getCurrentItem()));
			DebugLogger.logger.info("标题栏区域刷新。");
		} else {
			DialogHelper.showToast(activity, activity.getResources()
					.getString(R.string.already_refresh));
		}
	}

	final NewsPagerActivity activity;
}
