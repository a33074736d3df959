/*
 * Keeps the category bar, the title and the pages in step with the view pager. When a page is
 * selected it highlights the matching tab, scrolls the bar toward that tab and sets the title to
 * that page's list title. It then calls handleBack on every other page and loads the selected page
 * if it has no items yet.
 */
package com.elsalix.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.dfcf.R;

import java.util.List;

final class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

	NewsPageChangeListener(NewsPagerActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int scrollState) {
		DebugLogger.logger.debug("onPageScrollStateChanged():"
				+ String.valueOf(scrollState));
	}

	public final void onPageScrolled(int i, float f, int j) {
	}

	public final void onPageSelected(int index) {
		LinearLayout tab = null;
		TextView textView = null;
		int categoryCount = activity.categoryBar.getChildCount();
		// 重置按钮颜色
		for (int i = 0; i < categoryCount; i++) {
			tab = (LinearLayout) activity.categoryBar.getChildAt(i);
			textView = (TextView) tab.findViewById(R.id.category_text);
			TextView highlightBar = (TextView) tab
					.findViewById(R.id.height_light_bar);
			if (index == i) {
				textView.setTextColor(activity.getResources().getColor(
						R.color.hq_text_blue));
				highlightBar.setVisibility(View.VISIBLE);
				// Scrolls to one tab width before the tab's left edge; e.g. a tab at x=300 and 100
				// wide gives a scroll of 200, leaving one tab's width of room before it.
				activity.categoryScroll.scrollTo(tab.getLeft()
						- tab.getWidth(), 0);
			} else {
				textView.setTextColor(ColorScheme.unselectedTextColor);
				highlightBar.setVisibility(View.INVISIBLE);
			}
		}
		activity.titleView.setText(activity.getNewsAt(index).getTitle());
		// 根据选中的标题移动滚动条。
		View category = activity.categoryBar
				.getChildAt(index);
		// getChildAt returns null for an index with no tab, so the scroll is skipped when there
		// are more pages than tabs.
		if (category != null) {
			activity.categoryScroll.scrollTo(category.getLeft()
					- category.getWidth(), 0);
		}

		List list = activity.model.getPages();
		// The loop is bounded by the model's page count but indexes pageList, so the two must have
		// the same length; each page the user leaves gets the same step as a back press.
		for (int i = 0; i < list.size(); i++) {
			if (i != index) {
				((NewsView) activity.pageList.get(i)).handleBack();
			}
		}

		// A page is requested only when it is selected and still empty, so swiping back to a page
		// that has data sends no request.
		activity.loadIfNeeded(activity.getNewsAt(index));
		DebugLogger.logger.debug("onPageSelected():" + String.valueOf(index));
	}

	final NewsPagerActivity activity;
}
