/*
 * Fills the page title, message title, time and content views from the launching intent's string
 * extras. A missing type name uses the push_msg_title string and the other fields fall back to
 * empty text; the back button closes the page.
 */
package com.elsalix.messagecenter;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

/**
 * One pushed message, opened from its notification: the message type as title, then its own
 * title, time and text.
 */
public class PushMsgDetailPage extends ActivityInterface {

	@Override
	protected void initViews(ActivityInterface activity) {
		setContentView(R.layout.push_msg_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent carries no extras, hence the empty bundle below.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		((TextView) findViewById(R.id.title_view)).setText(extras.getString("info_type_name", getString(R.string.push_msg_title)));
		((TextView) findViewById(R.id.push_msg_title)).setText(extras.getString("title", ""));
		((TextView) findViewById(R.id.push_msg_time)).setText(extras.getString("create_time", ""));
		((TextView) findViewById(R.id.push_msg_content)).setText(extras.getString("content", ""));
		findViewById(R.id.back_btn).setOnClickListener(new PageBackListener(this));
	}
}
