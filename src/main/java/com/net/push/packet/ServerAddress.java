/*
 * Plain holder for one site's display name, host and port, all kept as strings that default to
 * empty.
 */
package com.net.push.packet;

/**
 * 站点: 名称, IP, 端口
 */
public class ServerAddress {
	public String name = "";
	public String host = "";
	public String port = "";

	public ServerAddress() {
	}

	public ServerAddress(String name, String host, String port) {
		this.name = name;
		this.host = host;
		this.port = port;
	}
}
