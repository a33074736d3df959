package com.lorsaren.bacai.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务 (started by action "com.zscfbacai.pmService"); the push connection comes later
 */
public class PmService extends Service {
	public static PmService instance;
	public boolean running;
	private boolean connected;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		running = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final boolean isConnected() {
		return connected;
	}
}
