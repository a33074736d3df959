/*
 * Most senders are thin aliases that pass a code, with or without an object, through dispatch,
 * while toasts bypass the handler and run on the main looper against currentActivity. Both handler
 * and currentActivity are static and set from outside, so nothing is delivered until setHandler
 * has been called.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenretor.dialogs.DialogHelper;

/**
 * Message bus to the current screen: each code travels in arg1 to the handler of the activity last
 * built or resumed. Safe to call from any thread.
 */
public final class ActivityHelper {
	public static ActivityInterface currentActivity = null;
	private static Handler handler = null;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void setHandler(Handler h) {
		handler = h;
	}

	public static void sendMessage(int code) {
		dispatch(null, code);
	}

	public static void dispatch(Object data, int code) {
		// The handler is read once so a concurrent setHandler cannot null it between the check and
		// its use; with no handler the message is dropped silently.
		Handler h = handler;
		if (h == null) {
			return;
		}
		// obtain(h) takes a pooled Message that already targets h.
		Message msg = Message.obtain(h);
		msg.arg1 = code;
		msg.obj = data;
		h.sendMessage(msg);
	}

	public static void showMessage(String text, int code) {
		dispatch(text, code);
	}

	public static void sendEvent(int code) {
		sendMessage(code);
	}

	public static void postEvent(int code) {
		sendMessage(code);
	}

	public static void post(int code) {
		sendMessage(code);
	}

	public static void sendCommand(int code) {
		sendMessage(code);
	}

	public static void updateState(int code) {
		sendMessage(code);
	}

	public static void notifyEvent(int code) {
		sendMessage(code);
	}

	public static void showWaiting(int code) {
		sendMessage(code);
	}

	public static void sendTextMessage(String text, int code) {
		dispatch(text, code);
	}

	public static void postStatus(String text, int code) {
		dispatch(text, code);
	}

	public static void showStyledToast(String text, int code) {
		dispatch(text, code);
	}

	public static void showToast(final String text) {
		mainHandler.post(new Runnable() {
			public void run() {
				// currentActivity is checked when the runnable runs on the main thread, not when
				// it is posted.
				if (currentActivity != null) {
					DialogHelper.showToast(currentActivity, text);
				}
			}
		});
	}

	public static void showToast(int resId) {
		// The string is resolved on the calling thread, and a null currentActivity drops the
		// toast.
		if (currentActivity != null) {
			showToast(currentActivity.getString(resId));
		}
	}

	public static void showMessage(String text) {
		showToast(text);
	}
}
