/*
 * Run later through the activity's handler; grows the refresh button's hit rectangle by 120 px
 * left and right and 80 px above and below.
 */
package com.elsalix.news;

import android.graphics.Rect;

final class RefreshButtonHitAreaTask implements Runnable {
	RefreshButtonHitAreaTask(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		NewsPagerActivity.expandTouchArea(activity.refreshButton, new Rect(-120, -80, 120, 80));
	}

	final NewsPagerActivity activity;
}
