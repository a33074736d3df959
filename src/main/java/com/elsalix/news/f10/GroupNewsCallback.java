/*
 * Fills a NewsPageInGroup with a short preview. On a page update it copies the data, applies saved
 * read states, and rebuilds the container as at most five title rows, each followed by a divider,
 * then one footer. Errors and empty results replace the rows with a message. Rebuilds and errors
 * post an InvalidateTask through the page's handler so the container redraws.
 */
package com.elsalix.news.f10;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalix.news.ContentBlock;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsErrorInfo;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.ReadStateStore;
import com.lorsaren.dfcf.R;

final class GroupNewsCallback implements NewsDataListener {
	final NewsPageInGroup group;

	GroupNewsCallback(NewsPageInGroup group) {
		this.group = group;
	}

	/**
	 * A full-width view one pixel high, in the divider color.
	 */
	private View createDivider() {
		TextView divider = new TextView(group);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(
				group.getResources().getColor(R.color.divider));

		return divider;
	}

	@Override
	public void onEmpty() {
		group.showMessage(
				group.getResources().getString(
				R.string.no_info_content));
	}

	@Override
	public void onDetail(ContentBlock block) {}

	@Override
	public void onRequestError(NewsErrorInfo errorInfo) {
		group.showMessage(errorInfo.getMessage());
		group.getHandler().post(new InvalidateTask(group));
	}

	@Override
	public void onPageUpdated(NewsList from, NewsList to) {
		// copyFrom adds counters instead of assigning them, so to is cleared first to end up equal
		// to from.
		to.clear();
		to.copyFrom( from );
		ReadStateStore store = new ReadStateStore("F10_Read_State", group);
		store.applyReadStates(to);

		group.container.removeAllViews();
	
		// Example: 8 items give 5 rows, 5 dividers, the footer and one more divider, 12 views in
		// all. 0 items give no footer.
		int max = Math.min(to.getItemCount(), 5);

		for (int i = 0; i < max; i++) {
			View row = group.inflater.inflate(R.layout.item_newstitle2,
					null);
			NewsItem item = to.getItem(i);
			TextView title = (TextView) row.findViewById(R.id.tvtitlecontent);
			TextView time = (TextView) row.findViewById(R.id.tvtitletime);
			title.setText(item.getPlainTitle());
			time.setText(item.getTime());
			title.setTextSize(14);

			// Grey marks an item as read; NewsTitleClickListener applies the same color when a row
			// is tapped.
			if (item.isCollapsed()) {
				title.setTextColor(0xff575757);
				time.setTextColor(0xff575757);
			}

			row.setOnClickListener(new NewsTitleClickListener(this, item,
					row, i));
			group.container.addView(row);

			group.container.addView(this.createDivider());

			if (i == max - 1) {
				View footer = group.inflater.inflate(
						R.layout.layout_newsfoot, null);
				TextView tv = (TextView) footer.findViewById(R.id.list_footer);
				tv.setTextSize(16);
				footer.setOnClickListener(new GroupFooterClickListener(this, footer));
				group.container.addView(footer);
				group.container.addView(this.createDivider());
			}
		}

		group.getHandler().post(new InvalidateTask(group));
	}
}
