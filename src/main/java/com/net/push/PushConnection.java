/*
 * Push-channel socket client. connect builds a register packet for the configured login host and
 * port, then starts a thread whose run arms a 120-second watchdog, opens the socket and sends that
 * packet. Every received packet restarts the watchdog, so PushReconnectTask fires only after 120
 * seconds of silence and triggers onDisconnect, which notifies the PushDispatcher. Each complete
 * body is passed to the dispatcher together with its header.
 */
package com.net.push;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.FormatUtils;
import com.net.push.packet.PushHeader;
import com.net.push.packet.PushMessage;
import com.socket.Request;
import com.socket.SocketClient;

import java.io.DataInputStream;
import java.util.Timer;

/**
 * 推送服务
 */
public final class PushConnection extends SocketClient implements Runnable {
	private String[] hosts;
	private String[] ports;
	private Request request;
	public Timer timer;
	public PushReconnectTask reconnectTask;
	private PushDispatcher listener = null;
	public boolean stopped = false;
	private Thread thread;

	public PushConnection(PushDispatcher listener) {
		this.listener = listener;
	}

	@Override
	public final void waitForUnlock() {

	}

	@Override
	public final void onStatus(String status, int error) {
	}

	@Override
	public final void onDisconnect() {
		cancelTimer();
		System.out.println("====PushService断开====");
		listener.onDisconnected();
		disconnect();
		listener.connected = false;
	}

	/**
	 * Rearms the watchdog, then reads a header and a body of header.length minus PushHeader.SIZE
	 * bytes. Returns false, ending reception, for a negative body size, a read exception, or
	 * stopReceiving set after dispatch.
	 */
	@Override
	public final boolean readPacket(DataInputStream inStream) {
		cancelTimer();
		restartTimer();
		byte[] data = null;
		int bodySize = 0;
		int n = 0;
		PushHeader header = new PushHeader();
		try {
			header.read(inStream); // 包头
			bodySize = header.length - PushHeader.SIZE; // 包体
			System.out.println("<--返回类型-->" + header.type);
			if (bodySize < 0) {
				return false;
			}
			packetCount++; // 包序号
			data = new byte[bodySize];
			// read may return fewer bytes than requested, so this loops until the body is full. At
			// end of stream n stays short: the packet is not dispatched, yet true is still
			// returned.
			for (n = 0; n < bodySize;) {
				int count;
				if ((count = inStream.read(data, n, (bodySize - n))) == -1) {
					break;
				} else if (count > 0) {
					n += count;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		if (n == bodySize) {
			bodyLength = bodySize; // 包体长度
			// 回包
			listener.dispatchMessage(data, header);
			if (stopReceiving) {
				return false;
			}
		}
		return true;
	}

	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		reconnectTask = null;
	}

	/**
	 * 重启计时器
	 */
	private void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			reconnectTask = null;
		}
		timer = new Timer();
		long socketInterval = 120 * 1000;
		reconnectTask = new PushReconnectTask(this);
		timer.schedule(reconnectTask, socketInterval);
	}

	@Override
	public final String[] getHostNames() {
		return null;
	}

	public final void connect() {
		// Without a login host or port, no thread is started.
		if(AppConfig.loginHost.equals("")||AppConfig.loginPort.equals("")){
			System.out.println("未获取登录站点！");
		}else{
			this.hosts = new String[] { AppConfig.loginHost };
			this.ports = new String[] { AppConfig.loginPort };
			PushMessage message = new PushMessage();
			message.body = FormatUtils.getSignedPayload();
		    message.header = new PushHeader();
			message.header.type = PushDispatcher.TYPE_REGISTER; // 类型 
			message.header.length = message.body.length + PushHeader.SIZE; // 包体+包头 
			// 发送推送包 
			request = message;
			stopped = false;
			thread = null;
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public final void run() {
		restartTimer();
		openConnection(hosts, ports, serverIndex, false, stopped); // 连接服务器 
		send(request); // 发送数据 
	}
}
