/*
 * Lists BaseServerInfo entries as name rows and shows a one-letter header only on the first row of
 * each run of names that share a first letter. getView takes the header from
 * PinyinUtil.firstLetter of the current and previous names, so each letter heads a single group
 * only when the list is ordered by that letter. The constructor sets mode to 1. getItem returns
 * null and getItemId returns 0 for every position.
 */
package com.elsalix.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.dfcf.R;

import java.util.List;

public final class SearchListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private int mode;

	public SearchListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.mode = 1;
	}

	@Override
	public final int getCount() {
		// Reads the caller's list directly, so that list must not be null, and changes to it
		// appear after the next notify.
		return this.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0L;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		SearchListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_search_list_item, null);
			holder = new SearchListViewHolder();
			convertView.setTag(holder);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.tv_nick);
		} else {
			holder = (SearchListViewHolder) convertView.getTag();
		}

		String catalog = "";
		String nick = ((BaseServerInfo) this.items.get(index)).name;

		// Mode 0 prefixes the group name and takes the header letter from the name. Mode 1 takes
		// it from the name.
		if (this.mode == 0) {
			String groupName = ((PinyinItem) this.items.get(index))
					.getGroupName();
			nick = groupName + "·" + nick;

			catalog = PinyinUtil.firstLetter(
					((BaseServerInfo) this.items.get(index)).name).substring(0,
					1);
		} else if (this.mode == 1) {
			catalog = PinyinUtil.firstLetter(nick).substring(0, 1);
		}

		// The header letter was already taken from the unchanged name, so stripHash affects only
		// the text shown.
		nick = FormatUtils.stripHash(nick);
		holder.nickView.setText(nick);

		String preCatalog = "";
		// Row 0 always shows its header, and later rows compare against the previous row's letter:
		// first letters A, A, B show headers on rows 0 and 2 only.
		if (index != 0) {
			if (mode == 0) {
				preCatalog = PinyinUtil
						.firstLetter(
								((PinyinItem) items.get(index - 1)).name)
						.substring(0, 1);
			} else if (mode == 1) {
				preCatalog = PinyinUtil.firstLetter(
						((BaseServerInfo) items.get(index - 1)).name)
						.substring(0, 1);
			} else {
				// In any other mode catalog stays empty, and the comparison is made against
				// firstLetter of an empty string.
				preCatalog = PinyinUtil.firstLetter("").substring(0, 1);
			}
		}

		if (index != 0 && catalog.equals(preCatalog)) {
			// GONE, unlike INVISIBLE, also removes the header's space.
			holder.catalogView.setVisibility(View.GONE);
		} else {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(catalog);
		}

		return convertView;
	}
}
