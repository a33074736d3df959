package com.net.push.model;

/**
 * 当前选中商品的简要信息: 代码 (UTF-8 bytes) 与资讯类型
 */
public class StockInfo {
	public static final class InfoType {
		public int value;
	}

	public byte[] code = new byte[0];
	public byte[] stockCode = code;
	public InfoType infoType = new InfoType();
}
