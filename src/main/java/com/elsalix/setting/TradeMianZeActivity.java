/*
 * Text page showing the trade_mianze_title heading and the trade_mianze_text string as its body.
 */
package com.elsalix.setting;

import com.lorsaren.dfcf.R;

public class TradeMianZeActivity extends TextPageActivity {
	@Override
	protected int getTitleId() {
		return R.string.trade_mianze_title;
	}

	@Override
	protected CharSequence getText() {
		return getString(R.string.trade_mianze_text);
	}
}
