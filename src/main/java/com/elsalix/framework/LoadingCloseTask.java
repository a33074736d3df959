/*
 * TimerTask run once by TaskTimer that posts event 87 through ActivityHelper and to the
 * dispatcher's groupPage.
 */
package com.elsalix.framework;

import android.util.Log;

import com.net.push.MessageDispatcher;
import com.lorsaren.bacai.ActivityHelper;

import java.util.TimerTask;

/**
 * 小菊花的定时关闭的任务
 * 
 * 
 */
final class LoadingCloseTask extends TimerTask {

	/**
	 * 执行关闭小菊花的操作
	 */
	public void run() {
		// Exceptions are swallowed here, so a failure in either post ends quietly on the timer
		// thread.
		try {
			Log.d("dev", "执行关闭小菊花操作。");
			ActivityHelper.postEvent(87);
			MessageDispatcher.getInstance().groupPage.postMessage(87);
		} catch (Exception e) {
		}
	}

}
