/*
 * Keeps at most one timer in a static field: each scheduleClose cancels the earlier timer first,
 * so only the latest request runs LoadingCloseTask.
 */
package com.elsalix.framework;

import java.util.Timer;

/**
 * 定时关闭小菊花的Util类
 * 
 */
public final class TaskTimer {

	private static Timer timer = null;

	/**
	 * 设置定时器，2s后关闭小菊花
	 */
	public static void scheduleClose() {
		cancelClose();
		timer = new Timer();
		timer.schedule(new LoadingCloseTask(), 2000);
	}

	/**
	 * 关闭定时器
	 */
	public static void cancelClose() {
		if (timer != null) {
			timer.cancel();
			// Nulling the field turns later cancelClose calls into no-ops.
			timer = null;

		}

	}

}
