/*
 * Backs the drag-sort list of table columns. items holds the column order as Byte indices into
 * page.titleNames, and its entry 0 is never shown. selectedItems holds the checked columns.
 * getView shows each visible column with its name and a check box whose id is the column index.
 * CheckItemListener then edits selectedItems from that id. drop reorders items after a drag.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

import java.util.LinkedList;

final class TitleSettingAdapter extends BaseAdapter implements com.mobeta.android.dslv.DragSortListView.DropListener {
	
	final TableTitleSettingPage page;
	
    View.OnClickListener checkClickListener = new CheckItemListener(this);
	
	LinkedList items;
	
	LinkedList selectedItems;

	public TitleSettingAdapter(TableTitleSettingPage page, LinkedList items, LinkedList selectedItems) {
		this.page = page;
		this.items = items;
		this.selectedItems = selectedItems;
	}

	@Override
	public final void drop(int from, int to) {
		if (from != to) {
			// List positions are one below items indices because items[0] is hidden. So drop(0, 2)
			// removes items[1] and reinserts it at items[3].
			byte column = (Byte) this.items.remove(from + 1);
			this.items.add(to + 1, Byte.valueOf(column));
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// The hidden first entry is left out of the count, so a list of four columns shows three
		// rows.
		return items == null ? 0 : items.size() - 1;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position + 1);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder(page);
			convertView = page.inflater.inflate(R.layout.title_setting_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.title_select_cb);
			holder.nameView = (TextView) convertView.findViewById(R.id.title_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The first entry of the list is not shown
		byte item = (Byte) items.get(position + 1);
		holder.nameView.setText(page.titleNames[item]);
		// The check box id carries the column index, which CheckItemListener reads back on click.
		holder.checkBox.setId(item);
		int k = selectedItems.size();
		// The box is reset first because recycled rows keep the previous row's checked state. It
		// is set again only if the column appears in selectedItems.
		holder.checkBox.setChecked(false);
		for (int i = 0; i < k; i++) {
			byte selectedItem = ((Byte) selectedItems.get(i)).byteValue();
			if (item == selectedItem) {
				holder.checkBox.setChecked(true);
				break;
			}
		}
		holder.checkBox.setOnClickListener(checkClickListener);
		return convertView;
	}
	
}
