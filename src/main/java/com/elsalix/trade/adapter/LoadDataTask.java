/*
 * Builds the adapter's sortKeys, names and codes lists off the UI thread, adding one entry per
 * item in the order of adapter.items, so the same index refers to the same item in every list.
 * names holds each item's pinyin and codes its abbreviation; only the sort key depends on the
 * mode. onPostExecute then sets dataLoaded and calls ActivityHelper.notifyEvent on the UI thread.
 */
package com.elsalix.trade.adapter;

import android.os.AsyncTask;

import com.lorsaren.bacai.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

final class LoadDataTask extends AsyncTask<Object, Integer, Object> {
	final SearchResultAdapter adapter;

	LoadDataTask(final SearchResultAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	protected final Object doInBackground(final Object... params) {
		this.adapter.sortKeys = new ArrayList();
		this.adapter.names = new ArrayList();
		this.adapter.codes = new ArrayList();
		final int mode = this.adapter.mode;
		// Mode 0 casts every item to PinyinItem to get its sort key, and mode 1 uses the name. Any
		// other mode leaves all three lists empty.
		if (mode == 0) {
			for (final BaseServerInfo item: (List<BaseServerInfo>) this.adapter.items) {
				final String sortKey = ((PinyinItem)item).getSortKey();
				this.adapter.sortKeys.add(sortKey);
				this.adapter.names.add(item.pinyin);
				this.adapter.codes.add(item.abbreviation);
			}
		} else if (mode == 1) {
			for (final BaseServerInfo item: (List<BaseServerInfo>) this.adapter.items) {
				final String name = item.name;
				this.adapter.sortKeys.add(name);
				this.adapter.names.add(item.pinyin);
				this.adapter.codes.add(item.abbreviation);
			}
		}
		return null;
	}

	protected final void onPostExecute(final Object result) {
		this.adapter.dataLoaded = true;
		ActivityHelper.notifyEvent(38);
	}
}
