/*
 * Text page showing the contact_us_title heading and the contact_us_text string as its body.
 */
package com.elsalix.setting;

import com.lorsaren.dfcf.R;

public class ContactUsActivity extends TextPageActivity {
	@Override
	protected int getTitleId() {
		return R.string.contact_us_title;
	}

	@Override
	protected CharSequence getText() {
		return getString(R.string.contact_us_text);
	}
}
