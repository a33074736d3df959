/*
 * One-shot task that PushConnection schedules 120 seconds after its last packet; it disconnects
 * and runs the disconnect handling.
 */
package com.net.push;

import java.util.TimerTask;

final class PushReconnectTask extends TimerTask {

	final PushConnection owner;

	PushReconnectTask(PushConnection connection) {
		owner = connection;
	}

	@Override
	public final void run() {
		owner.disconnect();
		owner.onDisconnect();
		System.out.println("====TimerTaskTimerTask====");
	}
}
