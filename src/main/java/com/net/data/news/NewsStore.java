/*
 * Static cache of news pages and read marks, each keyed by a "first:second" string built from two
 * integers; every method locks the class.
 */
package com.net.data.news;

import com.net.push.model.NewsPage;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 已收到的资讯页 (按栏目号与页序) 及已读标记
 */
public final class NewsStore {
	public static final int PAGE_SIZE = 20;
	private static final HashMap<String, NewsPage> pages = new HashMap<String, NewsPage>();
	private static final HashSet<String> read = new HashSet<String>();

	public static synchronized void putPage(NewsPage page) {
		// The page number is beginPos / PAGE_SIZE in integer division: beginPos 40 and 45 both
		// land on page 2 of their column. A later page with the same key replaces the earlier one,
		// and null is ignored.
		if (page != null)
			pages.put(page.infoIndex + ":" + page.beginPos / PAGE_SIZE, page);
	}

	/** infoIndex: 栏目号; pageNumber: 第几页 */
	public static synchronized NewsPage getPage(int infoIndex, int pageNumber) {
		return pages.get(infoIndex + ":" + pageNumber);
	}

	public static synchronized void markRead(int pageInfoIndex, int itemInfoIndex) {
		// Marks are never removed, and marking the same pair twice leaves one entry.
		read.add(pageInfoIndex + ":" + itemInfoIndex);
	}

	public static synchronized boolean isRead(int pageInfoIndex, int itemInfoIndex) {
		return read.contains(pageInfoIndex + ":" + itemInfoIndex);
	}
}
