/*
 * Click handler for one category tab: marks the clicked tab with blue text and a visible highlight
 * bar, gives every other tab the unselected colour with a hidden bar, and moves the view pager to
 * the clicked tab's index.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.ColorScheme;
import com.lorsaren.dfcf.R;

final class CategoryClickListener implements View.OnClickListener {
	/**
	 * The tab this listener belongs to; it is compared by identity with each child of the bar to
	 * find the tab's index.
	 */
	private final LinearLayout categoryLayout;

	CategoryClickListener(NewsPagerActivity activity, LinearLayout layout) {
		this.activity = activity;
		categoryLayout = layout;
	}

	public final void onClick(View view) {
		int EMPTY_POSITION = -1;
		LinearLayout tab = null;
		TextView textView = null;
		int position = EMPTY_POSITION;
		int categoryCount = activity.categoryBar.getChildCount();

		for (int i = 0; i < categoryCount; i++) {
			tab = (LinearLayout) activity.categoryBar.getChildAt(i);
			textView = (TextView) tab
					.findViewById(R.id.category_text);
			TextView highlightBar = (TextView) tab
					.findViewById(R.id.height_light_bar);

			if (tab == categoryLayout) {
				textView.setTextColor(activity.getResources().getColor(
						R.color.hq_text_blue));
				highlightBar.setVisibility(View.VISIBLE);
				position = i;
			} else {
				textView.setTextColor(ColorScheme.unselectedTextColor);
				highlightBar.setVisibility(View.INVISIBLE);
			}
		}
		// position is the index of the matching child, e.g. clicking the third tab gives 2; if no
		// child is this tab, it stays -1.
		activity.viewPager.setCurrentItem(position);
	}

	final NewsPagerActivity activity;
}
