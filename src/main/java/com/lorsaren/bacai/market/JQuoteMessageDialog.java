/*
 * Activity shown as a message box, filled from the intent extras "title", "context" and "iType";
 * with no extras bundle every value stays at its default.
 */
package com.lorsaren.bacai.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

/**
 * 消息提示框：iType 424 为推送消息（标题即消息），iType 2 为预警提示
 */
public class JQuoteMessageDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jquote_message_dialog);
		Bundle bundle = getIntent().getExtras();
		String title = null;
		String content = null;
		int iType = 0;
		if (bundle != null) {
			title = bundle.getString("title");
			content = bundle.getString("context");
			iType = bundle.getInt("iType");
		}
		// An empty title falls back by type: iType 2 takes message_dialog_alert, and any other
		// value takes message_dialog_notice.
		if (title == null || "".equals(title)) {
			title = getString(iType == 2 ? R.string.message_dialog_alert : R.string.message_dialog_notice);
		}
		((TextView) findViewById(R.id.message_dialog_title)).setText(title);
		TextView contentView = (TextView) findViewById(R.id.message_dialog_content);
		// With no content the content view is hidden, so only the title shows.
		if (content == null || "".equals(content)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setText(content);
		}
		Button okButton = (Button) findViewById(R.id.message_dialog_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The OK button only finishes this activity.
		finish();
	}
}
