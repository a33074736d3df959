package com.net.push;

import com.net.push.packet.PushHeader;

/**
 * 推送连接的接收方 (the push path itself comes later)
 */
public class PushDispatcher {
	public boolean connected;

	public void onDisconnected() {
		connected = false;
	}

	public void dispatchMessage(byte[] body, PushHeader header) {
	}
}
