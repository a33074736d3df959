/*
 * Steps a header view's top margin down by 20 per tick on a background thread, and each value goes
 * to onProgressUpdate on the UI thread, which refreshes the header and applies the margin. At the
 * end the view's state becomes refreshing and the margin is set to exactly 0.
 */
package com.elsalix.view;

import android.os.AsyncTask;

final class HeaderScrollTask extends AsyncTask{
	final RefreshableView refreshView;
	HeaderScrollTask(RefreshableView refreshView){
		super();
		this.refreshView=refreshView;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		if(this.refreshView.headerParams!=null){
			int topMargin=this.refreshView.headerParams.topMargin;
			do {
				/*
				 当消极的往上滑动一段距离后需快速滑到初始位置
				 */
				topMargin-=20;
				// Example: a margin of 50 publishes 30 and 10, then reaches -10 and stops, so the
				// final publish below sets 0.
				if(topMargin<=0)break;
				publishProgress(new Integer[]{topMargin});
				RefreshableView.sleepBriefly();
			}while (true);
			this.refreshView.state=RefreshableView.STATUS_REFRESHING;
			publishProgress(new Integer[]{0});
		}
		return null;
	}
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] topMargins=(Integer[]) values;
		if(this.refreshView.headerParams!=null){
			this.refreshView.refreshHeader();
			this.refreshView.headerParams.topMargin=topMargins[0];
			this.refreshView.header.setLayoutParams(this.refreshView.headerParams); 
		}
	}
}
