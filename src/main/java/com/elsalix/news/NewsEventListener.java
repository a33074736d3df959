package com.elsalix.news;

/**
 * NewsView 的事件监听。
 *
 * @see NewsDataListener 新闻数据更改的监听
 *
 */
public interface NewsEventListener {
	/**
	 * 新闻页码调用加载事件。
	 */
	public void onLoadMore();

	/**
	 * 新闻条目被点击事件，用于加载新闻详情。
	 * @param item 被点击的新闻条目
	 */
	public void onItemTapped(NewsItem item);
}
