/*
 * Keeps the category tab strip in step with the pager. When a page is selected, the tab whose
 * child index equals the page position gets blue text and a visible highlight bar. Every other tab
 * gets white text and an invisible bar. Scroll callbacks do nothing.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

final class TitlePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final TableTitleSettingPage page;

	TitlePageChangeListener(TableTitleSettingPage page) {
		this.page = page;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		int i = page.categoryLayout.getChildCount();
		for (int j = 0; j < i; j++) {
			LinearLayout layout = (LinearLayout) page.categoryLayout.getChildAt(j);
			TextView text = (TextView) layout
					.findViewById(R.id.category_text);
			TextView light = (TextView) layout
					.findViewById(R.id.height_light_bar);
			// This relies on the tabs in categoryLayout being in the same order as the pager's
			// pages.
			if (position == j) {
				text.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
				light.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(Color.WHITE);
				light.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
