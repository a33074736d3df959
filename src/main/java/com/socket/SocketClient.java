/*
 * Connects over TCP by trying sites in turn from a starting index, then runs a daemon reader
 * thread that calls readPacket until it returns false, stopReceiving is set, or the socket is
 * replaced. send writes encoded requests under a lock. disconnect clears the socket, which makes
 * an older reader stop looping.
 */
package com.socket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 客户端底座: 连接 (依次重试站点列表), 发送, 读包循环 (readPacket 返回 false 即断开)
 */
public abstract class SocketClient {
	public int packetCount;
	public int bodyLength;
	public boolean stopReceiving;
	public int serverIndex;
	public int reconnectCount;
	private Socket socket;
	private OutputStream out;
	private final Object sendLock = new Object();

	public abstract void waitForUnlock();

	public abstract void onStatus(String status, int error);

	public abstract void onDisconnect();

	public abstract boolean readPacket(DataInputStream in);

	public abstract String[] getHostNames();

	/**
	 * 从 index 起依次尝试各站点, 连上后起读包线程. singleHost 为 true 时只试 index 一个站点.
	 */
	public final void openConnection(String[] hosts, String[] ports, int index, boolean quiet, boolean singleHost) {
		// Clearing the old socket first makes its reader see a different socket and leave its
		// loop.
		disconnect();
		if (hosts == null || hosts.length == 0)
			return;
		if (index < 0 || index >= hosts.length)
			index = 0;
		int tries = singleHost ? 1 : hosts.length;
		String[] names = getHostNames();
		for (int i = 0; i < tries; i++) {
			// Wraps around the list: with 3 hosts and index 2, the order tried is 2, 0, 1.
			int k = (index + i) % hosts.length;
			try {
				Socket s = new Socket();
				// Uses a 10-second connect timeout; a malformed port also lands in the catch and
				// counts as a failed site.
				s.connect(new InetSocketAddress(hosts[k], Integer.parseInt(ports[k].trim())), 10 * 1000);
				socket = s;
				out = s.getOutputStream();
				serverIndex = k;
				stopReceiving = false;
				startReader(new DataInputStream(new BufferedInputStream(s.getInputStream())));
				return;
			} catch (Exception e) {
				if (!quiet)
					onStatus(names != null && k < names.length ? names[k] : hosts[k], -1);
			}
		}
		// Reached only after every site tried has failed.
		onDisconnect();
	}

	private void startReader(final DataInputStream in) {
		final Socket s = socket;
		Thread reader = new Thread(new Runnable() {
			public void run() {
				// The captured s lets the loop end as soon as openConnection or disconnect
				// replaces or clears socket.
				while (!stopReceiving && s == socket && readPacket(in)) {
				}
				// Reports a disconnect when its own socket is still current or was cleared, but
				// stays silent if stopReceiving is set or a newer socket has taken over.
				if (!stopReceiving && (socket == null || s == socket))
					onDisconnect();
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public final boolean isOpen() {
		return socket != null && out != null;
	}

	public final void send(Request request) {
		if (request == null || out == null)
			return;
		try {
			byte[] data = request.encode();
			synchronized (sendLock) {
				out.write(data);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void disconnect() {
		Socket s = socket;
		socket = null;
		out = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
