/*
 * Calls TableActivity.loadMoreData on the background thread, then onLoadMoreFinished on the UI
 * thread, so the finish hook runs only after loading returns.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class TableLoadMoreTask extends AsyncTask
{
	TableLoadMoreTask(TableLoadMoreListener listener)
	{
		this.listener = listener;
	}

	final TableLoadMoreListener listener;

	@Override
	protected final Object doInBackground(Object... params)
	{
		TableActivity.loadMoreData();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		this.listener.activity.onLoadMoreFinished();
	}

}
