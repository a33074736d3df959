/*
 * Empties the search input; any TextWatcher on it sees this as an ordinary edit.
 */
package com.lorsaren.bacai;

import android.view.View;

/**
 * 清空搜索输入
 */
final class DeleteClick implements View.OnClickListener {
	final SearchActivity activity;

	DeleteClick(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchInput.setText("");
	}
}
