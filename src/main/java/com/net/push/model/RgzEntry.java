package com.net.push.model;

/**
 * 认购证条目: 代码 (UTF-8 bytes) 与数值
 */
public class RgzEntry {
	public byte[] entryCode = new byte[0];
	public float value;

	public final float getValue() {
		return value;
	}
}
