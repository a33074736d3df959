/*
 * onPreExecute marks loading, doInBackground only hands back its first parameter, and
 * onPostExecute calls startLogin for "login" only while JMain is not finishing.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;

/**
 * 登录任务：标记登录进行中，在界面线程上开始登录
 */
final class LoginTask extends AsyncTask<String, Void, String> {
	final JMain main;

	LoginTask(JMain main) {
		this.main = main;
	}

	@Override
	protected final void onPreExecute() {
		JMain.startLoading(main);
	}

	@Override
	protected final String doInBackground(String... params) {
		return params[0];
	}

	@Override
	protected final void onPostExecute(String action) {
		if ("login".equals(action) && !main.isFinishing()) {
			main.startLogin();
		}
	}
}
