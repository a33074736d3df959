/*
 * Wraps a ResponseParser and turns a response field vector into an error code, a message and
 * trimmed field lookups by name and row.
 */
package com.tordevik.protocol;

import java.util.Vector;

/**
 * 应答结果读取: 错误号、错误信息、记录数及字段值
 */
public class RequestSender {
	private ResponseParser parser;
	public String code = "";
	public String message = "";

	public RequestSender(ResponseParser parser) {
		this.parser = parser;
	}

	/**
	 * 解析应答，错误号非"0"时返回true
	 */
	public boolean hasError(Vector v) {
		try {
			parser.parse(v);
			code = parser.code;
			message = parser.message;
		} catch (Exception e) {
			parser.rowCount = 0;
			code = "-2";
			message = "交易应答数据格式错误";
		}
		return !"0".equals(code);
	}

	public int getRecordCount() {
		return parser.rowCount;
	}

	public String getField(String name, int row) {
		return parser.getValue(name, row).trim();
	}
}
