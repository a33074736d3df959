package com.mobeta.android.dslv;

/**
 * Stand-in for the drag-sort list library's drop listener (minified name "m"): a row dragged from
 * one position is dropped at another.
 */
public interface m {
	void a(int from, int to);
}
