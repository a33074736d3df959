/*
 * Each scroll-end callback starts a new TableScrollEndTask to run TableActivity.loadScrollData off
 * the UI thread.
 */
package com.elsalix.framework;

final class TableScrollEndListener implements com.gz.scrollview.OnScrollEndListener
{
	TableScrollEndListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onScrollEnd()
	{
		new TableScrollEndTask(this).execute(new Void[0]);
	}

}
