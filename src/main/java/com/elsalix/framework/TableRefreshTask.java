/*
 * beforeRefresh runs on the UI thread, then refreshAll and a five-second sleep run in the
 * background. Afterwards the scroll view is told that the refresh is complete.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class TableRefreshTask extends AsyncTask
{
	TableRefreshTask(TableRefreshListener listener)
	{
		this.listener = listener;
	}

	final TableRefreshListener listener;

	private Void refreshInBackground()
	{
		TableActivity.refreshAll();
		try
		{
			// Holds the refresh state for 5000 ms after refreshAll returns; an interruption only
			// prints its trace.
			Thread.sleep(5000l);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return refreshInBackground();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		this.listener.activity.verticalScrollView.onRefreshComplete();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		TableActivity.beforeRefresh();
	}

}
