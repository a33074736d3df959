/*
 * Adds a server ip and port, both kept as strings, to the name, pinyin, abbreviation and
 * pinyinChars fields inherited from BaseServerInfo. The no-argument constructor starts both at
 * empty strings rather than null, and toString leaves out the abbreviation and pinyinChars.
 */
package com.elsalix.trade.adapter;

public final class TradeServerInfo extends BaseServerInfo {
	private String	serverIp;
	private String	serverPort;

	public TradeServerInfo() {
		serverIp = "";
		serverPort = "";
	}

	public TradeServerInfo(String serverName, String serverIp, String serverPort, String py, String shortName, char[][] pinyinChars) {
		super(serverName, py, shortName, pinyinChars);
		this.serverIp = serverIp;
		this.serverPort = serverPort;
	}

	public final String getServerIp() {
		return serverIp;
	}

	/**
	 * Overwrites all six fields from the given server; pinyinChars is an array, so both objects
	 * then share the same array rather than holding separate copies.
	 */
	public final void copyFrom(TradeServerInfo server) {
		name = server.name;
		pinyin = server.pinyin;
		abbreviation = server.abbreviation;
		pinyinChars = server.pinyinChars;
		serverIp = server.serverIp;
		serverPort = server.serverPort;
	}

	public final void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public final String getServerPort() {
		return serverPort;
	}

	@Override
	public final String toString() {
		return (new StringBuilder("TradeServerInfo [serverName=")).append(name).append(", serverIP=").append(serverIp).append(", serverPort=")
				.append(serverPort).append(", py=").append(pinyin).append("]").toString();
	}

}
