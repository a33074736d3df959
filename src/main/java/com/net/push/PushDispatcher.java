/*
 * Creates and drives its own PushConnection. start() cancels any pending retry and connects,
 * onDisconnected() posts this object to a main-looper handler, and run() reconnects unless stop()
 * was called. dispatchMessage() turns a message or alert body into a Bundle, bumps the shared
 * AlertState counters, signals the app and posts a notification. Because this object is the posted
 * Runnable, removeCallbacks(this) removes only the pending reconnect.
 */
package com.net.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;
import com.net.push.packet.PushHeader;
import com.zenretor.dialogs.AppConfig;

import org.json.JSONObject;

/**
 * 推送连接的接收方. 包类型: 3 注册应答 (此后算已连接, 并解开行情连接的看门狗), 1 推送消息, 2 价格预警,
 * 其余 (如 0 心跳) 只用来保持连接. 消息体是 UTF-8 JSON: info_id, info_type_name, create_time, title, content.
 * 断线后 5 秒重连, 直到 stop().
 */
public class PushDispatcher implements Runnable {
	public static final int TYPE_MESSAGE = 1;
	public static final int TYPE_ALERT = 2;
	public static final int TYPE_REGISTER = 3;
	private static final String CHANNEL_ID = "push";
	public boolean connected;
	private final Service service;
	private final PushConnection connection;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Checked when a retry is scheduled and again in run(), so no reconnect starts after stop().
	 */
	private boolean stopped;
	/**
	 * Pre-incremented for each notification and used as both the PendingIntent request code and
	 * the notification id, so each message keeps its own notification and extras; the first one
	 * gets 1.
	 */
	private int noticeId;

	public PushDispatcher(Service service) {
		this.service = service;
		this.connection = new PushConnection(this);
	}

	public final void start() {
		stopped = false;
		handler.removeCallbacks(this);
		connection.connect();
	}

	public final void stop() {
		stopped = true;
		handler.removeCallbacks(this);
		connection.stopped = true;
		connection.stopReceiving = true;
		connection.cancelTimer();
		connection.disconnect();
		connected = false;
	}

	/** 重连 */
	@Override
	public final void run() {
		if (!stopped) {
			connection.connect();
		}
	}

	/**
	 * Replaces any pending retry with one new one, so several disconnect reports within 5 s still
	 * cause a single reconnect, timed from the last report.
	 */
	public void onDisconnected() {
		connected = false;
		handler.removeCallbacks(this);
		if (!stopped) {
			handler.postDelayed(this, 5000L);
		}
	}

	public void dispatchMessage(byte[] body, PushHeader header) {
		// Returns before the body is parsed, so a registration reply is never counted or notified.
		if (header.type == TYPE_REGISTER) {
			connected = true;
			if (MessageDispatcher.instance != null) {
				MessageDispatcher.instance.connection.unlock();
			}
			return;
		}
		if (header.type != TYPE_MESSAGE && header.type != TYPE_ALERT) {
			return;
		}
		Bundle extras = new Bundle();
		// Missing keys do not throw with optString, so only a malformed body aborts here, before
		// any counter, broadcast or notification.
		try {
			JSONObject json = new JSONObject(new String(body, "UTF-8"));
			extras.putString("info_id", json.optString("info_id"));
			extras.putString("info_type_name", json.optString("info_type_name"));
			extras.putString("create_time", json.optString("create_time"));
			extras.putString("title", json.optString("title"));
			extras.putString("content", json.optString("content"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Counters are saved only when the shared config and its alert state exist; the app signal
		// and the notification happen either way.
		if (AppConfig.ColumnConfig != null && AppConfig.ColumnConfig.alertState != null) {
			AlertState alerts = AppConfig.ColumnConfig.alertState;
			if (header.type == TYPE_ALERT) {
				alerts.newWarning++;
			} else {
				alerts.newMessage++;
			}
			alerts.save();
		}
		if (header.type == TYPE_ALERT) {
			// Alerts send no broadcast; messages go out as two broadcasts limited to this package,
			// carrying the same extras plus "titles".
			ActivityHelper.sendMessage(871);
		} else {
			Intent show = new Intent(service.getPackageName() + ".action.PUSHMESSAGE.SHOW");
			show.putExtras(extras);
			show.putExtra("titles", extras.getString("title"));
			show.setPackage(service.getPackageName());
			service.sendBroadcast(show);
			Intent alive = new Intent("com.lorsaren.zsbc.activon_alive_send");
			alive.putExtras(show.getExtras());
			alive.setPackage(service.getPackageName());
			service.sendBroadcast(alive);
		}
		notify(extras);
	}

	private void notify(Bundle extras) {
		Intent open = new Intent(service, HomeFramework.class);
		open.putExtras(extras);
		open.putExtra("start_flag", "service");
		// NEW_TASK is needed to start an activity from a Service context; CLEAR_TOP closes
		// activities above an existing HomeFramework so it receives these extras.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int id = ++noticeId;
		PendingIntent pending = PendingIntent.getActivity(service, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					service.getString(R.string.push_msg_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(service, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(service);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(extras.getString("title"))
				.setContentText(extras.getString("content"))
				.setContentIntent(pending)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
