/*
 * Each edit removes the pending searchRunnable and posts it again on the input's queue, so a burst
 * of edits before the main loop gets to it ends in a single search.
 */
package com.lorsaren.bacai;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化后搜索；同一轮内的多次变化只搜索一次
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchInput.removeCallbacks(activity.searchRunnable);
		activity.searchInput.post(activity.searchRunnable);
	}
}
