/*
 * Keeps one socket to the trade server. Connect with login, sends and closes run in call order on
 * a single worker thread, while a daemon reader thread hands each reply frame to
 * TradeClient.onResponse. A one-shot timer triggers the heartbeat. Socket and output are swapped
 * under the object lock, and readers and failed writes pass the socket they used, so a drop from a
 * stale socket is ignored.
 */
package com.tordevik.trade;

import com.lorsaren.bacai.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 交易服务器连接
 *
 * 帧格式（请求与应答相同，大端序）:
 *   int32  长度 = 2 + 包体字节数
 *   int16  功能号（应答带回请求的功能号）
 *   byte[] 包体
 * 请求包体（UTF-8，RequestBuilder）: 字段名1 0x01 … 字段名N 0x01 值1 0x01 … 值N 0x01
 * 应答包体（UTF-8，ResponseParser）: error_no 0x01 error_info 0x01 记录数 0x01 列数 0x01
 *   列名×列数（各以 0x01 结束）值×(记录数×列数)（按行，各以 0x01 结束）；error_no 为 "0" 表示成功
 * 字段名与值中的 '\'、0x01、'|' 前加 '\' 转义。
 * 连接、发送与断开按调用顺序在同一个后台线程上执行，应答在读线程上交给 TradeClient.onResponse。
 */
public class Connection {
	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * This is the delay before the single heartbeat that keepAlive schedules.
	 */
	private static final long HEARTBEAT_DELAY = 30000;

	private TradeClient client;
	private String host = "";
	private String port = "";
	private String account = null;
	private String password = null;
	public boolean pendingLogin = false;

	/**
	 * volatile because the worker thread writes it while the reader and send paths read it.
	 */
	private volatile Socket socket = null;
	private DataOutputStream output = null;
	/**
	 * A single thread keeps open, send and close in submission order, so a send queued after
	 * authenticate runs on the new socket.
	 */
	private ExecutorService worker = Executors.newSingleThreadExecutor();
	private Timer timer = null;
	private TimerTask heartbeatTask = null;

	public Connection(TradeClient client) {
		this.client = client;
	}

	public void setServer(String host, String port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * 连接服务器并发送登录请求
	 */
	public void authenticate(final String account, final String password) {
		this.account = account;
		this.password = password;
		worker.execute(new Runnable() {
			public void run() {
				// Login is sent only if open succeeded; open itself shows the failure message.
				if (open()) {
					client.login(account, password);
				}
			}
		});
	}

	public void send(final byte[] body, final short funcNo) {
		worker.execute(new Runnable() {
			public void run() {
				// With no connection, nothing is written; an event is raised only while the
				// session is still valid.
				if (output == null) {
					if (client.sessionValid) {
						ActivityHelper.sendEvent(34848);
					}
					return;
				}
				try {
					// The length counts the 2-byte function number plus the body, so a 10-byte
					// body is framed as 12.
					output.writeInt(2 + body.length);
					output.writeShort(funcNo);
					output.write(body);
					output.flush();
				} catch (IOException e) {
					// Passes the current socket so dropped can confirm the failure belongs to it.
					dropped(socket);
				}
			}
		});
	}

	/**
	 * 安排一次心跳，收到下一个应答时重新计时
	 */
	public synchronized void keepAlive() {
		// Cancelling first leaves at most one pending heartbeat, so each call restarts the
		// 30-second countdown.
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
		}
		if (timer == null) {
			timer = new Timer(true);
		}
		heartbeatTask = new TimerTask() {
			public void run() {
				if (client.sessionValid) {
					client.heartbeat();
				}
			}
		};
		timer.schedule(heartbeatTask, HEARTBEAT_DELAY);
	}

	/**
	 * 断开后用上次的账号重新登录
	 */
	public void reconnect() {
		if (account == null) {
			return;
		}
		disconnect();
		// disconnect queues the close on the worker ahead of the new open, so the close runs
		// before the connect and login.
		pendingLogin = true;
		authenticate(account, password);
	}

	public void disconnect() {
		stopHeartbeat();
		worker.execute(new Runnable() {
			public void run() {
				closeSocket();
			}
		});
	}

	public void close() {
		pendingLogin = false;
		disconnect();
	}

	private synchronized void stopHeartbeat() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}

	private boolean open() {
		closeSocket();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())), CONNECT_TIMEOUT);
			output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			socket = s;
			startReader(s);
			return true;
		} catch (Exception e) {
			ActivityHelper.showMessage("连接交易服务器失败：" + host + ":" + port, 34837);
			return false;
		}
	}

	private void startReader(final Socket s) throws IOException {
		final DataInputStream input = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						int length = input.readInt();
						short funcNo = input.readShort();
						// The length includes the 2 function-number bytes, so the body is length -
						// 2.
						byte[] body = new byte[length - 2];
						input.readFully(body);
						try {
							client.onResponse(funcNo, body);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					dropped(s);
				}
			}
		}, "trade-reader");
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * 连接意外断开：会话有效时提示重连，否则提示网络失败
	 */
	private void dropped(Socket s) {
		synchronized (this) {
			// Ignores drops for a socket that has already been replaced or closed, such as an old
			// reader failing after reconnect opened a new one.
			if (s == null || s != socket) {
				return;
			}
			socket = null;
			output = null;
		}
		stopHeartbeat();
		try {
			s.close();
		} catch (IOException e) {
		}
		if (client.sessionValid) {
			ActivityHelper.sendEvent(34848);
		} else {
			ActivityHelper.showMessage("与交易服务器的连接已断开", 34837);
		}
	}

	private void closeSocket() {
		Socket s;
		synchronized (this) {
			// Swapped under the lock so that dropped then sees a different socket and backs off;
			// the close happens outside the lock.
			s = socket;
			socket = null;
			output = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
