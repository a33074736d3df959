/*
 * Draws a row of page-indicator dots for a ScrollViewGroup. attachTo records the pager's child
 * count, marks its current page, and registers a callback so each page change redraws the row.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.dfcf.R;

public class PageControlView extends LinearLayout {

	private Context mContext;

	private int mCount;

	public PageControlView(Context context) {
		super(context);
		mContext = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Rebuilds every dot on each call. An index outside 0..mCount-1 leaves all dots unfocused, and
	 * before attachTo mCount is 0, so the row stays empty.
	 */
	public final void setCurrentPage(int index) {
		removeAllViews();
		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(mContext);
			if (index == i) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			addView(imageView);
		}
	}

	public final void attachTo(ScrollViewGroup scrollViewGroup) {
		mCount = scrollViewGroup.getChildCount();
		setCurrentPage(scrollViewGroup.getCurrentPage());
		scrollViewGroup.setPageChangeCallback(new PageChangeCallback() {

			@Override
			public void onPageChanged(int index) {
				setCurrentPage(index);
			}
		});
	}
}
