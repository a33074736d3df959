/*
 * NewsView creates a new store each time it needs one: applyReadStates before a page is shown, and
 * saveReadState when an item is opened. Both methods key by page type and typeId, so categories
 * keep separate id lists.
 */
package com.elsalix.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 负责持久化「已读」状态。
 * <p>
 * 内部使用 {@link SharedPreferences} 保存以「分类名/typeId」为 key 的已读 ID 字符串，
 * 每个 ID 以「/」分隔；同时在页面数据返回时，根据存储的 ID 将对应新闻标记为已读。
 *
 */
public final class ReadStateStore {

	/** 已读状态持久化容器。 */
	SharedPreferences prefs = null;
	/** SharedPreferences 文件名。 */
	String stateName = "Info_Read_State";
	
	public ReadStateStore(String name, Context c)
	{
		// A null or blank name falls back to "Info_Read_State".
		stateName = name==null || "".equals(name.trim()) ? stateName : name;
		prefs = c.getSharedPreferences(stateName, Context.MODE_PRIVATE);
	}

	/**
	 * 在页面数据返回后，根据已存储的 ID 将对应新闻标记为已读。
	 */
	public final void applyReadStates(NewsList page)
	{
		String key = page.getType() + "/" + page.getTypeId();
		// For example, "a1/b2/" splits into ["a1","b2"]; a missing key gives [""], which matches
		// only items whose infoId is empty.
		String[] ids = prefs.getString(key, "").split("/");
		List<NewsItem> items = page.getItems();
		int count = page.getItemCount();
		for( int i = 0; i < count; ++i )
		{
			NewsItem item = items.get(i);
			for( int j = 0; j < ids.length; ++j )
			{
				if( item.getInfoId().equals(ids[j]) )
					item.collapse();
			}
		}
	}

	/**
	 * 将某条新闻记录为已读并持久化。
	 */
	public final void saveReadState(NewsList page, NewsItem item)
	{
		String key = page.getType() + "/" + page.getTypeId();
		String iteminfo = prefs.getString(key, "");
		// The id is appended without a duplicate check, so opening an item twice stores it twice;
		// commit writes synchronously.
		prefs.edit().putString(key, iteminfo + item.getInfoId() + "/").commit();
		item.collapse();
	}
}
