/*
 * Click listener for one item of the category bar. It walks every child of the bar, giving the
 * clicked item blue text and a visible highlight bar, and resetting the others to white text and a
 * hidden bar. It then moves the view pager to the clicked item's index. This relies on the bar's
 * child order matching the pager's page order.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

final class QuotationCategoryClickListener implements View.OnClickListener
{
	
    QuotationCategoryClickListener(QuotationMainPage activity, LinearLayout categoryItem) {
		this.page = activity;
		this.categoryItem = categoryItem;
	}

	final QuotationMainPage page;
    private final LinearLayout categoryItem;

	@Override
	public final void onClick(View v) 
	{
		TextView categoryText = null;
		TextView highlightView = null;
		int categoryCount = this.page.categoryBar.getChildCount();
		// Stays -1 only if the clicked item is not among the bar's current children; the pager is
		// then given -1.
		int currentIndex = -1;
		for (int index = 0; index < categoryCount; index++) {
			LinearLayout categoryItem = (LinearLayout) this.page.categoryBar.getChildAt(index);
			categoryText = (TextView) categoryItem.findViewById(R.id.category_text);
			highlightView = (TextView) categoryItem.findViewById(R.id.height_light_bar);

			if (categoryItem == this.categoryItem) {
				currentIndex = index;
				categoryText.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
				highlightView.setVisibility(View.VISIBLE);
			} else {
				categoryText.setTextColor(Color.WHITE);
				highlightView.setVisibility(View.INVISIBLE);
			}
		}
		// 切换到当前Frame
		this.page.viewPager.setCurrentItem(currentIndex);
	}

}
