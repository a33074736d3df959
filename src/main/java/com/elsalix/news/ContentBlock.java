/*
 * Mutable holder of four public strings, type, id, lan and content, each starting empty, with a
 * bracketed toString that lists all four.
 */
package com.elsalix.news;

public final class ContentBlock {

	public ContentBlock() {
		type = "";
		id = "";
		lan = "";
		content = "";
	}

	public final String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[type:").append(type).append(", id:").append(id)
				.append(", lan:").append(lan).append(", content:")
				.append(content);
		return sb.toString();
	}

	public String type;
	public String id;
	public String lan;
	public String content;
}
