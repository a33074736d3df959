/*
 * Plain data holder for one news entry's ids, type codes and texts, without behavior.
 */
package com.net.push.model;

/**
 * 资讯条目 (列表行或正文)
 */
public class NewsItem {
	public int infoIndex;
	public int dataType;
	public int infoType;
	public int childDataType;
	public String content;
	public String updateTime;
	public String minContent;
}
