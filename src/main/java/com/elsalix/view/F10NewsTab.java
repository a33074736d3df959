/*
 * Hosts a news page as a child activity of a StockDetailPage's LocalActivityManager and finds it
 * again by the same id. The constructor starts the child at once, passing the stock code and
 * request strings as extras. getView and requestNews act only while the manager still holds an F10
 * under that id; otherwise getView returns null and requestNews does nothing.
 */
package com.elsalix.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;

import com.elsalix.news.f10.F10;
import com.elsalix.news.f10.NewsPageInGroup;

final class F10NewsTab
{
	private LocalActivityManager activityManager = null;
	private String activityId = "";
	final StockDetailPage page;

	public F10NewsTab(StockDetailPage page, LocalActivityManager localActivityManager, String activityId, String name, String title, String reqType, String reqTypeId)
	{
		this.page = page;
		this.activityManager = localActivityManager;
		this.activityId = activityId;
		Intent intent = new Intent(page, NewsPageInGroup.class);
		// The news type extra is fixed at -1; the caller's values go into the name, title and
		// request extras.
		intent.putExtra("f10_news_type", -1);
		intent.putExtra("f10_news_title", title);
		intent.putExtra("f10_news_name", name);
		intent.putExtra("f10_news_code", page.getStockCode());
		intent.putExtra("f10_news_req_typeid", reqTypeId);
		intent.putExtra("f10_news_req_type", reqType);
		this.activityManager.startActivity(this.activityId, intent);
	}

	public final F10 getF10Activity()
	{
		// getActivity returns null once the id is no longer held, which is what both callers check
		// for.
		return (F10)this.activityManager.getActivity(this.activityId);
	}

	public final View getView()
	{
		View view = null;
		F10 f10 = getF10Activity();
		if (f10 != null)
			view = f10.getWindow().getDecorView();
		return view;
	}

	public final void requestNews(String newsId)
	{
		F10 f10 = getF10Activity();
		if (f10 != null)
			f10.loadNews(newsId);
	}
}
