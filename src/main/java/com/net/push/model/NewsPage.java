/*
 * Plain holder for one page: start position, total count and an untyped item list.
 */
package com.net.push.model;

import java.util.ArrayList;

/**
 * 资讯的一页
 */
public class NewsPage {
	public int infoIndex;
	public int beginPos;
	public int totalCount;
	public ArrayList items;
}
