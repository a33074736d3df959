/*
 * Shows the guide pages in a ScrollViewGroup with a PageControlView attached as their page
 * indicator, and closes the activity when the close button is tapped.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorsaren.bacai.PageControlView;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.dfcf.R;

/**
 * 新手指引：左右翻页的指引图片，下方圆点指示当前页
 */
public class NewGuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_guide);
		ScrollViewGroup pages = (ScrollViewGroup) findViewById(R.id.guide_pages);
		PageControlView indicator = (PageControlView) findViewById(R.id.guide_indicator);
		// The indicator only follows page changes after it is attached to the pages.
		indicator.attachTo(pages);
		findViewById(R.id.guide_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// This listener is set only on the close button, so any click ends the activity.
		finish();
	}
}
