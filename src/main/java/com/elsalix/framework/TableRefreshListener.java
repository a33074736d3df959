/*
 * Each pull-to-refresh callback starts a new TableRefreshTask that reloads the table off the UI
 * thread.
 */
package com.elsalix.framework;

final class TableRefreshListener implements com.gz.scrollview.OnRefreshListener
{
	TableRefreshListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onRefresh()
	{
		new TableRefreshTask(this).execute(new Void[0]);
	}

}
