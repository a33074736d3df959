/*
 * Runs TableActivity.loadScrollData in the background, then calls the activity's
 * onScrollEndFinished on the UI thread once loading returns.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class TableScrollEndTask extends AsyncTask
{
	TableScrollEndTask(TableScrollEndListener listener)
	{
		this.listener = listener;
	}

	final TableScrollEndListener listener;

	@Override
	protected final Object doInBackground(Object... params)
	{
		TableActivity.loadScrollData();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		this.listener.activity.onScrollEndFinished();
	}

}
