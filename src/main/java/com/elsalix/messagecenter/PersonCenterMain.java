/*
 * Shows the unread message and warning counts from AppConfig.ColumnConfig.alertState. They are
 * read in onResume rather than onCreate, so coming back to the page refreshes them. When the
 * config or its alert state is null, both counts show zero.
 */
package com.elsalix.messagecenter;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.AppConfig;

/**
 * Message center: how many pushed messages and price warnings arrived unread.
 */
public class PersonCenterMain extends ActivityInterface {

	@Override
	protected void initViews(ActivityInterface activity) {
		setContentView(R.layout.person_center_main);
	}

	/**
	 * Only the title and back button are set here; the counts are filled on every onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideTitle();
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_view)).setText(R.string.person_center_title);
		findViewById(R.id.back_btn).setOnClickListener(new PageBackListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		int messages = 0;
		int warnings = 0;
		if (AppConfig.ColumnConfig != null && AppConfig.ColumnConfig.alertState != null) {
			messages = AppConfig.ColumnConfig.alertState.newMessage;
			warnings = AppConfig.ColumnConfig.alertState.newWarning;
		}
		((TextView) findViewById(R.id.new_message_count)).setText(getString(R.string.person_center_messages, messages));
		((TextView) findViewById(R.id.new_warning_count)).setText(getString(R.string.person_center_warnings, warnings));
	}
}
