/*
 * Watchdog task that TradeConnection's timer runs every five seconds; once more than 120 seconds
 * pass without a received packet, it waits out any lock, stops the timer and disconnects.
 */
package com.net.push;

import android.util.Log;

import java.util.TimerTask;

final class ConnectionTimeoutTask extends TimerTask {

	final TradeConnection owner;

	ConnectionTimeoutTask(TradeConnection connection) {
		owner = connection;
	}

	@Override
	public final void run() {
		// If interval between current time and last activity surpasses 2
		// minutes, disconnect
		// 如果当前时间和上次活动之间的时间超过了2分钟，断开连接 
		long interval = System.currentTimeMillis() - owner.lastActivity;
		if (interval > 120 * 1000) {
			owner.waitForUnlock();
			owner.lastActivity = System.currentTimeMillis();
			owner.cancelTimer();
			Log.e("watchdog", "<--超时->" + interval);
			owner.disconnect();
		}
	}
}
