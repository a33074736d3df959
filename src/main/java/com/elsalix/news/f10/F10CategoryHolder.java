package com.elsalix.news.f10;

/**
 * Keeps the F10 news category on show (e.g. "Wrw_exch_news").
 */
public final class F10CategoryHolder {
	public static final F10CategoryHolder instance = new F10CategoryHolder();

	String category = "";

	public final synchronized void update(String category) {
		this.category = category == null ? "" : category;
	}
}
