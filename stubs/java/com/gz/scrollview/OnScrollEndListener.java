package com.gz.scrollview;

/**
 * Stand-in for the pull-to-refresh scroll-view library: called when scrolling reaches the bottom.
 */
public interface OnScrollEndListener {
	void onScrollEnd();
}
