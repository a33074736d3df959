package com.gz.scrollview;

/**
 * Stand-in for the pull-to-refresh scroll-view library: called when the list is pulled down at its
 * top and released.
 */
public interface OnRefreshListener {
	void onRefresh();
}
