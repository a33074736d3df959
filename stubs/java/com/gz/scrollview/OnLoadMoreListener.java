package com.gz.scrollview;

/**
 * Stand-in for the pull-to-refresh scroll-view library: called when the list is pulled up at its
 * bottom and released.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
