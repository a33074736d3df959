/*
 * Turns each switch change into AppConfig.riskHintFlag, inverted so that checked stores 0 and
 * unchecked stores 1, then calls AppConfig.ColumnConfig.syncSettings.save().
 */
package com.elsalix.trade;

import android.widget.CompoundButton;

import com.zenretor.dialogs.AppConfig;

final class RiskHintCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeMorePage page;

	RiskHintCheckListener(TradeMorePage page) {
		this.page = page;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			AppConfig.riskHintFlag = 0;
		} else {
			AppConfig.riskHintFlag = 1;
		}
		AppConfig.ColumnConfig.syncSettings.save();
	}
}
