/*
 * Handles a tap on a title row built by GroupNewsCallback: it opens a NewsPage in single-item mode
 * for that row and marks the item read. The row's position is passed as f10_news_type, which makes
 * NewsPage show the title, time and content from the extras instead of loading.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.ReadStateStore;
import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.dfcf.R;

final class NewsTitleClickListener implements View.OnClickListener {
	private final NewsItem item;
	private final View itemView;
	private final int position;

	final GroupNewsCallback owner;

	NewsTitleClickListener(GroupNewsCallback owner, NewsItem item,
			View itemView, int position) {
		this.owner = owner;
		this.item = item;
		this.itemView = itemView;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		DebugLogger.logger.info("点击了：" + item.getPlainTitle());

		Intent intent = new Intent(owner.group, NewsPage.class);
		intent.putExtra("f10_news_type", position);
		intent.putExtra("f10_news_title", owner.group.title);
		intent.putExtra("f10_news_req_typeid", owner.group.reqTypeId);
		intent.putExtra("f10_news_req_type", owner.group.reqType);
		intent.putExtra("f10_news_name", owner.group.name);
		intent.putExtra("f10_news_code", owner.group.code);

		// The item is looked up again in page 0 by position; detail and current below are that
		// same item.
		if (position != -1) {
			NewsItem detail = owner.group.newsLoader.getPage(0).getItem(
					position);
			intent.putExtra("title", detail.getPlainTitle());
			intent.putExtra("time", detail.getTime());
			intent.putExtra("content", detail.getContentText());

			NewsList page = owner.group.newsLoader.getPage(0);
			NewsItem current = page.getItem(position);
			TextView titleView = (TextView) itemView.findViewById(R.id.tvtitlecontent);
			TextView timeView = (TextView) itemView.findViewById(R.id.tvtitletime);
			
			// Collapsing, the grey color and the state saved under F10_Read_State match what
			// GroupNewsCallback reads back, so the row stays grey after a rebuild.
			current.collapse();
			titleView.setTextColor(0xff575757);
			timeView.setTextColor(0xff575757);
			
			ReadStateStore store = new ReadStateStore("F10_Read_State", owner.group);
			store.saveReadState(page, current);
		}

		owner.group.startActivity(intent);
	}
}
