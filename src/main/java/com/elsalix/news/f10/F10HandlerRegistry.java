package com.elsalix.news.f10;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Handlers of the F10 pages. Each F10 reply is sent to all of them as a Message whose obj is the
 * ResponseMessage.
 */
public final class F10HandlerRegistry {
	public static final F10HandlerRegistry instance = new F10HandlerRegistry();

	private final ArrayList handlers = new ArrayList();

	public final synchronized void register(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public final synchronized void send(ResponseMessage response) {
		for (int i = 0; i < handlers.size(); i++) {
			Handler handler = (Handler) handlers.get(i);
			handler.sendMessage(handler.obtainMessage(0, response));
		}
	}
}
