/*
 * Caches one settings row's check box and name view so recycled rows skip view lookups.
 */
package com.elsalix.setting;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemViewHolder {
	
	final TableTitleSettingPage page;
	
	CheckBox checkBox;
	
	TextView nameView;

	ItemViewHolder(TableTitleSettingPage page) {
		this.page = page;
	}
	
}
