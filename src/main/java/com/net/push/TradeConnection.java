/*
 * Trade-channel socket client. startConnect copies the primary server list and MessageDispatcher's
 * backup servers, then starts a thread whose run arms a five-second watchdog, connects, and sends
 * the request. It connects to the backup list while TradeOrderPage is refreshing, otherwise to the
 * chosen primary index. Each received packet updates lastActivity and rearms the timer.
 * ConnectionTimeoutTask disconnects after 120 seconds of silence, but first blocks in
 * waitForUnlock while the push service is down until unlock is called.
 */
package com.net.push;

import android.util.Log;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DebugLogger;
import com.elsalix.trade.TradeOrderPage;
import com.net.push.packet.Packet;
import com.net.push.packet.ServerAddress;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.Service.PmService;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 委托服务
 */
public final class TradeConnection extends com.socket.SocketClient implements Runnable {
	private String[] hosts; // 委托主站IP
	private String[] ports; // 委托主站端口
	private String[] backupHosts; // 备站IP
	private String[] backupPorts; // 备站端口
	private String[] hostNames; // 委托主站名称
	private com.socket.Request request;
	private MessageDispatcher listener = null;
	public boolean stopped = false;
	/**
	 * Time of the last received packet or timer start; ConnectionTimeoutTask reads it.
	 */
	long lastActivity = 0;
	/**
	 * Static, so the disconnect event is posted only once across all instances while this stays
	 * true.
	 */
	public static boolean disconnectReported = false;
	public static String lastError = "";
	public static boolean autoReconnect = true;
	public Timer timer;
	public ConnectionTimeoutTask timeoutTask;
	public static boolean autoRetry = true;
	private Thread thread;
	/**
	 * volatile because waitForUnlock loops on it while unlock clears it from another thread.
	 */
	public volatile boolean locked = false;
	public boolean reconnecting = false;

	public TradeConnection(MessageDispatcher listener) {
		this.listener = listener;
	}

	/**
	 * 连接
	 * 
	 * @param hosts
	 *            所有委托站点列表
	 * @param index
	 *            索引
	 * @param request
	 *            数据包
	 */
	public final void startConnect(ServerAddress[] hosts,
			com.socket.Request request, int index) {
		if (hosts != null) {
			int numHosts = hosts.length;
			int numBackups = MessageDispatcher.backupServers.length;
			this.hosts = new String[numHosts];
			this.ports = new String[numHosts];
			this.backupHosts = new String[numBackups];
			this.backupPorts = new String[numBackups];
			hostNames = new String[numHosts];
			for (int i = 0; i < numHosts; i++) {
				this.hosts[i] = hosts[i].host;
				this.ports[i] = hosts[i].port;
				hostNames[i] = hosts[i].name;
			}
			for (int i = 0; i < numBackups; i++) {
				this.backupHosts[i] = MessageDispatcher.backupServers[i].host;
				this.backupPorts[i] = MessageDispatcher.backupServers[i].port;
			}
			// 调试信息: 显示重连站点 
			StringBuilder temp = new StringBuilder();
			// index must be valid for the hosts array, or this throws before the thread starts.
			temp.append(hostNames[index]);
			temp.append("/");
			temp.append(this.hosts[index]);
			temp.append(":");
			temp.append(this.ports[index]);
			temp.append("");
			DebugLogger.logger.log(temp.toString());
			Log.e("netdebug", this.hosts + "重连时的IP------------");
			Log.e("netdebug", this.hosts + "重连时的端口-------");
			this.request = request;
			serverIndex = index;
			AppConfig.hostNames = hostNames;
			stopped = false;
			reconnecting = false;
			thread = null;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Stops receiving and disconnects, then starts a fresh thread that reuses the stored hosts,
	 * index and request. A false autoRetry suppresses the retry event once and is then reset to
	 * true.
	 */
	public final void reconnect() {
		stopReceiving = true; // 停止接收 
		reconnecting = true; // 设置正在重连标记 
		stopped = false;
		disconnect(); // 断开连接 
		if (autoRetry) {
			ActivityHelper.postEvent(86);
		}
		autoRetry = true;
		AppConfig.reconnectTimes++; // 重连次数+1 
		reconnectCount++;
		thread = null;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public final void onDisconnect() {
		cancelTimer();
		ActivityHelper.postEvent(1365);
		ActivityHelper.postEvent(87);
		listener.cancelRefreshTimer();
		disconnect();
		if (!disconnectReported) {
			// Compares the high byte of requestMode with 0x8800 or 0x7000 (for example 0x8812 &
			// 0xFF00 = 0x8800) and posts to ActivityHelper on a match; otherwise it posts to the
			// group page when one exists.
			if (((listener.requestMode & 0xFF00) == 34816)
					|| ((listener.requestMode & 0xFF00) == 28672))
				ActivityHelper.postEvent(81);
			else if (listener.groupPage != null)
				listener.groupPage.postEvent(81);
			disconnectReported = true;
		}
		reconnecting = false;
		listener.online = false;
	}

	@Override
	public final void onStatus(String status, int error) {
		ActivityHelper.postStatus(status, error);
	}

	@Override
	public final boolean readPacket(DataInputStream inStream) {
		cancelTimer();
		startTimer();
		lastActivity = System.currentTimeMillis();
		Packet packet = new Packet();
		int dataLength;
		byte[] data;
		int n;
		try {
			packet.read(inStream); // 包头 
			// A header type of 0 ends reception before any body is read.
			if (packet.header.type == 0)
				return false;
			dataLength = packet.length - Packet.HEADER_SIZE; // 包体 
			if (dataLength < 0) {
				return false;
			}
			packetCount++; // 包序号 
			data = new byte[dataLength];
			// Loops because read can return fewer bytes than requested. At end of stream n stays
			// short, so the packet is not dispatched but true is still returned.
			for (n = 0; n < dataLength;) {
				int count;
				if ((count = inStream.read(data, n, (dataLength - n))) == -1) {
					break;
				} else if (count > 0) {
					n += count;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		if (n == dataLength) {
			bodyLength = dataLength; // 包体长度
			listener.dispatchMessage(data, packet);
			if (stopReceiving)
				return false;
		}
		return true;
	}

	/**
	 * 重启计时器
	 */
	public final void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timeoutTask = null;
		}
		timer = new Timer();
		// The task repeats every 5 seconds, so a timeout fires between 120 and 125 seconds after
		// the last packet.
		long socketInterval = 5 * 1000; // 每5秒调用一次 
		timeoutTask = new ConnectionTimeoutTask(this);
		timer.schedule(timeoutTask, socketInterval, socketInterval);
		lastActivity = System.currentTimeMillis();
	}

	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timeoutTask = null;
		}
	}

	@Override
	public final void waitForUnlock() {
		// Blocks only while PmService exists and is not running or not connected; the timer is
		// cancelled first so no further checks run.
		if (((PmService.instance != null) && (!PmService.instance.running
				|| (!PmService.instance.isConnected())))) {
			cancelTimer();
			System.out.println("====锁住====");
			locked = true;
			synchronized (this) {
				try {
					// Loops to tolerate spurious wakeups. After unlock it waits 3 more seconds,
					// and an interrupt skips that pause.
					while (locked)
						this.wait();
					Thread.sleep(3 * 1000); // 休眠3秒 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void unlock() {
		if (locked) {
			System.out.println("====解锁====");
			locked = false;
			synchronized (this) {
				this.notify();
			}
		}
	}

	@Override
	public final void run() {
		this.startTimer(); // 首次设置重连计时器 
		AppConfig.connectState = 1; // 设置连接状态 
		// The backup list always starts at index 0, while the primary list resumes at serverIndex.
		if (TradeOrderPage.refreshing) {
			openConnection(backupHosts, backupPorts, 0, false, true); // 开始连接 使用备站
		} else {
			openConnection(hosts, ports, serverIndex, false, stopped); // 开始连接 使用主站
		}
		send(request); // 发送数据 
	}

	@Override
	public final String[] getHostNames() {
		return AppConfig.hostNames;
	}
}
