/*
 * Keeps the adapter's list of checked table columns in step with the check boxes. Each check box's
 * view id is the column index. Column 0 is always re-checked and a toast is shown. Any other
 * column is appended to selectedItems when checked, or filtered out when unchecked.
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

final class CheckItemListener implements View.OnClickListener {
	
	final TitleSettingAdapter adapter;

	CheckItemListener(TitleSettingAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		try {
			int column = view.getId();
			CheckBox box = (CheckBox) view;
			if (column == 0) {
				box.setChecked(true);
				ActivityHelper.showToast(R.string.title_setup_name_cant_config);
			} else {
				boolean checked = box.isChecked();
				int count = this.adapter.selectedItems.size();
				// Checking makes the new array one longer, and the column goes in the last slot.
				// Unchecking makes it one shorter. For example, selected [0, 2, 5] plus a check on
				// 3 gives [0, 2, 5, 3].
				byte[] byteArray = new byte[checked ? count + 1 : count - 1];
				int k = 0;
				int m = 0;
				if (checked) {
					for (int l = 0; l < byteArray.length - 1; l++) {
						byte byteValue = ((Byte) this.adapter.selectedItems
								.get(m)).byteValue();
						byteArray[k] = byteValue;
						m++;
						k++;
					}
					byteArray[k] = (byte) column;
				} else {
					// Unchecking copies every selected entry except the clicked column, keeping
					// the order of the rest.
					for (int n = 0; n < count; n++) {
						byte b = ((Byte) this.adapter.selectedItems.get(n))
								.byteValue();
						if (b != column) {
							byteArray[m] = ((Byte) this.adapter.selectedItems
									.get(n)).byteValue();
							m++;
						}
					}
				}
				// The same list object is cleared and refilled, so the adapter's reference stays
				// valid and sees the new order.
				this.adapter.selectedItems.clear();
				for (int i1 = 0; i1 < byteArray.length; i1++) {
					this.adapter.selectedItems.add(Byte.valueOf(byteArray[i1]));
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the click leaves the list as it was
			// before the rebuild.
			e.printStackTrace();
		}
	}
	
}
