package com.elsalix.news.f10;

/**
 * Keeps the F10 news category on show (e.g. "Wrw_exch_news").
 */
public final class F10SortManager {
	public static final F10SortManager instance = new F10SortManager();

	String category = "";

	public final synchronized void update(String category) {
		this.category = category == null ? "" : category;
	}
}
