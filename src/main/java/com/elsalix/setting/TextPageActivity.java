/*
 * Subclasses supply only a title string id and the body text. onCreate builds the page from them,
 * calling each once after the layout is set. Both back controls just finish the page.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

/**
 * A titled page of text with a back button; the about, contact and disclaimer pages.
 */
abstract class TextPageActivity extends ActivityInterface implements View.OnClickListener {
	/**
	 * Must be a string resource id, since it is passed to setText(int).
	 */
	protected abstract int getTitleId();

	protected abstract CharSequence getText();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_text_page);
		((TextView) findViewById(R.id.title_view)).setText(getTitleId());
		((TextView) findViewById(R.id.setting_text)).setText(getText());
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
	}

	public void onClick(View view) {
		finish();
	}
}
