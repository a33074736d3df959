package com.tordevik.protocol;

/**
 * 请求消息构造器
 * 请求体: 字段名1 0x01 ... 字段名N 0x01 值1 0x01 ... 值N 0x01
 * 字段名与值中的 '\\'、0x01、'|' 前加 '\\' 转义
 */
public class RequestBuilder {
	private String[] fields = new String[0];
	private StringBuffer values = new StringBuffer();

	public void setFields(String[] names) {
		fields = names;
		values.setLength(0);
	}

	public void append(String value) {
		values.append(escape(value)).append('\u0001');
	}

	public String build() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			buffer.append(escape(fields[i])).append('\u0001');
		}
		buffer.append(values);
		return buffer.toString();
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\u0001' || c == '|') {
				buffer.append('\\');
			}
			buffer.append(c);
		}
		return buffer.toString();
	}
}
