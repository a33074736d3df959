/*
 * NewsPage variant whose header is hidden and whose results GroupNewsCallback draws as a short
 * title preview.
 */
package com.elsalix.news.f10;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsList;

public class NewsPageInGroup extends NewsPage {
	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
	}

	/**
	 * 重置分页状态后加载导读新闻
	 */
	@Override
	protected final void requestNews(final NewsList itemList, String code) {
		// Paging state is reset before the request, so each load here starts at page index 0.
		itemList.resetPageIndex();
		itemList.setLoadCountFull();

		if (!this.code.equals(code)) {
			this.code = code;
		}

		newsLoader.requestStockPage(itemList.getPlainTitle(), this.code, itemList);
	}

	@Override
	protected final NewsDataListener createCallback() {
		return new GroupNewsCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The header is hidden only after super.onCreate, which has already found it and started
		// the first load.
		this.headLayout.setVisibility(View.GONE);
	}
}
