/*
 * Each load-more callback starts a new TableLoadMoreTask, which loads on a background thread.
 */
package com.elsalix.framework;

final class TableLoadMoreListener implements com.gz.scrollview.OnLoadMoreListener
{
	TableLoadMoreListener(TableActivity activity)
	{
		this.activity = activity;
	}

	final TableActivity activity;

	@Override
	public final void onLoadMore()
	{
		new TableLoadMoreTask(this).execute(new Void[0]);
	}

}
