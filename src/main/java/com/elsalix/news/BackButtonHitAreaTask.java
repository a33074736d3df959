/*
 * Run later through the activity's handler; grows the back button's hit rectangle by 120 px left
 * and right and 80 px above and below.
 */
package com.elsalix.news;

import android.graphics.Rect;

final class BackButtonHitAreaTask implements Runnable {
	BackButtonHitAreaTask(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		NewsPagerActivity.expandTouchArea(activity.backButton, new Rect(-120, -80, 120, 80));
	}

	final NewsPagerActivity activity;
}
