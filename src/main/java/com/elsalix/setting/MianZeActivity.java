/*
 * Text page showing the mianze_title heading and the mianze_text string as its body.
 */
package com.elsalix.setting;

import com.lorsaren.dfcf.R;

public class MianZeActivity extends TextPageActivity {
	@Override
	protected int getTitleId() {
		return R.string.mianze_title;
	}

	@Override
	protected CharSequence getText() {
		return getString(R.string.mianze_text);
	}
}
