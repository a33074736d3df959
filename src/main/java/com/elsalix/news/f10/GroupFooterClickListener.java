package com.elsalix.news.f10;

import android.content.Intent;
import android.view.View;

/**
 * "More" under the inline rows: opens NewsPage in list mode for the same category and stock.
 */
final class GroupFooterClickListener implements View.OnClickListener {
	final GroupNewsCallback owner;

	GroupFooterClickListener(GroupNewsCallback owner, View footerView) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.group, NewsPage.class);
		intent.putExtra("f10_news_type", -1);
		intent.putExtra("f10_news_title", owner.group.title);
		intent.putExtra("f10_news_req_typeid", owner.group.reqTypeId);
		intent.putExtra("f10_news_req_type", owner.group.reqType);
		intent.putExtra("f10_news_name", owner.group.name);
		intent.putExtra("f10_news_code", owner.group.code);
		owner.group.startActivity(intent);
	}
}
