/*
 * Handles taps on the news list of a NewsMessagePage. A category row opens JQuoteNewsTitle; any
 * other row switches the page into detail mode and loads that row's news. Rows are HashMaps in
 * page.mapList, read at index position - 1.
 */
package com.elsalix.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.bacai.market.JQuoteNewsTitle;

import java.util.HashMap;

final class NewsMessageItemClickListener implements AdapterView.OnItemClickListener {

	final NewsMessagePage page;

	NewsMessageItemClickListener(NewsMessagePage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap row = (HashMap) page.mapList.get(position - 1);
		// A row with ChildDataType 1 is a category: its titles open in their own screen.
		if ((Integer) row.get("new_childDataType") == 1) {
			Intent intent = new Intent(page, JQuoteNewsTitle.class);
			intent.putExtra("info_index", (Integer) row.get("new_infoIndex"));
			intent.putExtra("title", (String) row.get("news_title"));
			page.startActivity(intent);
			return;
		}
		page.enterDetailMode();
		page.titleLayout.setVisibility(View.VISIBLE);
		page.contentView.setVisibility(View.VISIBLE);
		page.listView.setVisibility(View.GONE);
		page.typeTitleView.setVisibility(View.GONE);
		// 获取新闻标题
		page.pendingTitle = (String) ((HashMap) page.mapList.get(position - 1)).get(
				"news_title");
		int infoIndex = (Integer) ((HashMap) page.mapList.get(position - 1)).get(
				"new_infoIndex");
		page.loadNews(infoIndex, 0, 10000);

	}
}
