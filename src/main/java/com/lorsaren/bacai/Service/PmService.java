/*
 * The PushDispatcher lives as long as the service: it starts in onCreate and stops in onDestroy,
 * where the cancel receiver is also unregistered and the static instance cleared.
 */
package com.lorsaren.bacai.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.net.push.MessageDispatcher;
import com.net.push.PushDispatcher;

/**
 * 推送服务 (action "com.zscfbacai.pmService"): 连着推送站点 (AppConfig.loginHost/loginPort), 以设备号注册;
 * 退出时收到 CANCEL_NOTICE 清掉通知
 */
public class PmService extends Service {
	public static PmService instance;
	public boolean running;
	private PushDispatcher dispatcher;
	private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		running = true;
		// The action carries the package name: a package p listens for p.action.CANCEL_NOTICE.
		IntentFilter filter = new IntentFilter(getPackageName() + ".action.CANCEL_NOTICE");
		// RECEIVER_NOT_EXPORTED exists from API level 33 and keeps other apps' broadcasts out;
		// older releases take the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(cancelReceiver, filter);
		}
		dispatcher = new PushDispatcher(this);
		dispatcher.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		// START_STICKY asks the system to recreate the service if it is killed; each start also
		// sets running again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		dispatcher.stop();
		unregisterReceiver(cancelReceiver);
		instance = null;
		if (MessageDispatcher.instance != null) {
			MessageDispatcher.instance.connection.unlock();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final boolean isConnected() {
		// False before onCreate has built the dispatcher; otherwise it is the dispatcher's own
		// connected flag.
		return dispatcher != null && dispatcher.connected;
	}
}
