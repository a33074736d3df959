/*
 * Claims every Enter event on the search input; on key-up it lists all current results in
 * SearchResaultActivity when there are any, and otherwise starts a search.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.FormatUtils;

/**
 * 回车: 有结果时打开结果列表 (SearchResaultActivity)，否则搜索
 */
final class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Only key-up acts, so one press does not act twice, while key-down is still consumed.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				MessageDispatcher appState = activity.appState;
				if (activity.resultItems != null && activity.resultItems.size() > 0 && appState.searchQuotes != null) {
					String[] codes = new String[appState.searchQuotes.length];
					for (int i = 0; i < codes.length; i++) {
						// Each entry is the stripped code, a space, then the decoded name, passed
						// as the strCode extra.
						codes[i] = FormatUtils.stripBracketPrefix(appState.searchQuotes[i].stockCode) + " "
								+ FormatUtils.bytesToString(appState.searchQuotes[i].getName());
					}
					Intent intent = new Intent(activity, SearchResaultActivity.class);
					intent.putExtra("strCode", codes);
					activity.startActivityForResult(intent, 0);
				} else {
					activity.runSearch();
				}
			}
			return true;
		}
		// Other keys return false so the input handles them in the usual way.
		return false;
	}
}
