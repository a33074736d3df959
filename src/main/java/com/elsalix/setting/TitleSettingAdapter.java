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

	public TitleSettingAdapter(TableTitleSettingPage p1, LinkedList p2, LinkedList p3) {
		page = p1;
		this.items = p2;
		this.selectedItems = p3;
	}

	@Override
	public final void drop(int p1, int p2) {
		if (p1 != p2) {
			byte obj = (Byte) this.items.remove(p1 + 1);
			this.items.add(p2 + 1, Byte.valueOf(obj));
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// The first entry is hidden, so the count is one less than the list size. A non-null list
		// must hold at least one element.
		return items == null ? 0 : items.size() - 1;
	}

	@Override
	public final Object getItem(int p1) {
		return items.get(p1 + 1);
	}

	@Override
	public final long getItemId(int p1) {
		return p1;
	}

	@Override
	public final View getView(int p1, View p2, ViewGroup p3) {
		ItemViewHolder holder;
		if (p2 == null) {
			holder = new ItemViewHolder(page);
			p2 = page.inflater.inflate(R.layout.title_setting_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			((LinearLayout) p2).setLayoutParams(params);
			holder.checkBox = (CheckBox) p2.findViewById(R.id.title_select_cb);
			holder.nameView = (TextView) p2.findViewById(R.id.title_name);
			p2.setTag(holder);
		} else {
			holder = (ItemViewHolder) p2.getTag();
		}
		// The first entry of the list is not shown
		byte item = (Byte) items.get(p1 + 1);
		holder.nameView.setText(page.titleNames[item]);
		// The checkbox id carries the title value, so CheckItemListener can tell which title was
		// toggled.
		holder.checkBox.setId(item);
		int k = selectedItems.size();
		// Cleared first because a recycled row still holds the previous row's check state.
		holder.checkBox.setChecked(false);
		for (int i = 0; i < k; i++) {
			byte selectedItem = ((Byte) selectedItems.get(i)).byteValue();
			if (item == selectedItem) {
				holder.checkBox.setChecked(true);
				break;
			}
		}
		holder.checkBox.setOnClickListener(checkClickListener);
		return p2;
	}
	
}
