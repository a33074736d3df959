package com.elsalix.setting;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

final class TitlePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final TableTitleSettingPage page;

	TitlePageChangeListener(TableTitleSettingPage p1) {
		page = p1;
	}

	@Override
	public final void onPageScrollStateChanged(int p1) {
	}

	@Override
	public final void onPageScrolled(int p1, float p2, int p3) {
	}

	@Override
	public final void onPageSelected(int p1) {
		int i = page.categoryLayout.getChildCount();
		for (int j = 0; j < i; j++) {
			LinearLayout layout = (LinearLayout) page.categoryLayout.getChildAt(j);
			TextView text = (TextView) layout
					.findViewById(R.id.category_text);
			TextView light = (TextView) layout
					.findViewById(R.id.height_light_bar);
			if (p1 == j) {
				text.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
				light.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(Color.WHITE);
				light.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
