package com.net.push.model;

/**
 * 行情包头里的类型与编号. command 与 type 是同一个值.
 */
public class HeaderInfo {
	public int type;
	public int command;
	public int id;

	public final void setType(int type) {
		this.type = type;
		this.command = type;
	}
}
