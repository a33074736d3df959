/*
 * Each row is a Map whose "name" and "code" String values fill the two text views of
 * search_result_item.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

import java.util.Map;

/**
 * 搜索结果列表，每行显示名称和代码；每次都读 activity.resultItems
 */
final class SearchResultAdapter extends BaseAdapter {
	final SearchActivity activity;

	SearchResultAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; ListView asks getItem and getView only for positions below
		// this count, so a null list is not read there.
		return activity.resultItems == null ? 0 : activity.resultItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.resultItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one; a new row is inflated only when none
		// is given.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.search_result_item, parent, false);
		}
		Map row = (Map) activity.resultItems.get(position);
		((TextView) convertView.findViewById(R.id.search_item_name)).setText((String) row.get("name"));
		((TextView) convertView.findViewById(R.id.search_item_code)).setText((String) row.get("code"));
		return convertView;
	}
}
