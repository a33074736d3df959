/*
 * Copies each switch change into AppConfig.ColumnConfig.syncSettings.enabled, 1 for checked and 0
 * for unchecked, then calls save() on that same settings object.
 */
package com.elsalix.trade;

import android.widget.CompoundButton;

import com.zenretor.dialogs.AppConfig;

final class WatchlistSyncCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeMorePage page;

	WatchlistSyncCheckListener(TradeMorePage page) {
		this.page = page;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppConfig.ColumnConfig.syncSettings.enabled = 1;
		} else {
			AppConfig.ColumnConfig.syncSettings.enabled = 0;
		}
		AppConfig.ColumnConfig.syncSettings.save();
	}
}
