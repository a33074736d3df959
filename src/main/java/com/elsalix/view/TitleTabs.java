/*
 * Keeps two parallel lists, titles and titleBars, where index i in each belongs to the same tab.
 * change tags the bar at the matching index with that index and gives its grandparent the clicked
 * background, and it clears the others. getSelectedItemIndex returns the highest tagged index, or
 * 0.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.TextView;

import com.lorsaren.dfcf.R;

import java.util.ArrayList;

final class TitleTabs
{
	final StockDetailPage page;
	ArrayList<TextView> titles;
	ArrayList<TextView> titleBars;

	TitleTabs(StockDetailPage page)
    {
		this.page = page;
		titles = new ArrayList<TextView>();
		titleBars = new ArrayList<TextView>();
    }

	/**
	 * Every bar is made INVISIBLE, selected or not; the selection shows only in the tag and the
	 * grandparent's background.
	 */
	private static void applyTabState(TextView textView, Object tag, int backgroundRes)
	{
		textView.setVisibility(View.INVISIBLE);
		textView.setTag(tag);
		((View)textView.getParent().getParent()).setBackgroundResource(backgroundRes);
	}

	public final boolean addTitle(TextView textView)
	{
		return this.titles.add(textView);
	}

	public final boolean addTitleBar(TextView textView)
	{
		return this.titleBars.add(textView);
	}

	public final void change(View view)
	{
		// The loop runs over titles.size(), so titleBars needs at least as many entries.
		for (int i = -1 + this.titles.size(); i >= 0; i--)
			if ((this.titles.get(i) == view) || (this.titleBars.get(i) == view))
				applyTabState(this.titleBars.get(i), Integer.valueOf(i), R.color.news_bar_clicked_bg);
			else
				applyTabState(this.titleBars.get(i), null, R.color.news_bar_default_bg);
	}

	public final int getSelectedItemIndex()
	{
		for (int i = -1 + this.titleBars.size(); i >= 0; i--)
			if (this.titleBars.get(i).getTag() != null)
				return i;
		return 0;
	}

	public final TextView getTitle(int index)
	{
		if ((index < 0) || (index >= this.titles.size()))
			index = 0;
		return this.titles.get(index);
	}

	public final TextView getTitleBar(int index)
	{
		if ((index < 0) || (index >= this.titleBars.size()))
			index = 0;
		return this.titleBars.get(index);
	}
}
