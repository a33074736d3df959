/*
 * Refresh callback that reruns the search screen's search each time its RefreshListener source
 * fires.
 */
package com.lorsaren.bacai;

import com.elsalix.framework.RefreshListener;

final class KeyboardListener implements RefreshListener {
	final SearchActivity activity;

	KeyboardListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		activity.runSearch();
	}
}
