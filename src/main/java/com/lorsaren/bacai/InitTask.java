/*
 * doInBackground runs on a worker thread, so opening StockHistoryDb stays off the UI thread; the
 * task's result is always null.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;

import com.data.history.StockHistoryDb;

/**
 * 启动时在后台打开（必要时创建）搜索历史数据库
 */
final class InitTask extends AsyncTask<Void, Void, Void> {
	final JMain main;

	InitTask(JMain main) {
		this.main = main;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		StockHistoryDb.open(main);
		return null;
	}
}
