/*
 * Holds one NewsList per news category, plus the listener that hears about results. Requests go
 * out through MessageDispatcher after the loading indicator is shown and the page is stamped with
 * the current language id. Responses come back through parseResponse, where a new ParseThread
 * updates the matching page and posts a notifier to the handler. The type field decides which
 * parsed page flag ParseThread accepts.
 */
package com.elsalix.news;

import android.content.Context;
import android.os.Handler;

import com.elsalix.news.f10.F10;
import com.net.push.MessageDispatcher;
import com.lorsaren.dfcf.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 新闻数据池，负责新闻数据的解析和管理。
 * <p>
 * 通过自定义线程处理数据解析，并通过Handler通知UI更新。
 */
public final class NewsDataPool {

	private Context context = null;
	Handler handler = null;
	/** 所有新闻分类的分页列表，索引与分类索引一一对应。 */
	LinkedList pages = new LinkedList();
	NewsDataListener listener = null;
	/** 当前数据类型标识。 */
	String type = "";

	/**
	 * 构造新闻数据池，用于管理新闻模块数据加载与状态回调。
	 *
	 * @param context Android 上下文，主要用于资源访问
	 * @param handler 主线程 Handler，用于将后台结果派发到 UI 线程
	 */
	public NewsDataPool(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/** 根据资源文件初始化各分类分页对象。 */
	protected final void initDefaults()
	{
		// Filling only an empty list keeps repeated calls from duplicating pages; the three arrays
		// are read in step, so each must be at least as long as news_names.
		if( pages.isEmpty() )
		{
			String[] newsNames = context.getResources().getStringArray(R.array.news_names);
			String[] newsTypes = context.getResources().getStringArray(R.array.news_types);
			String[] newsTypeIds = context.getResources().getStringArray(R.array.news_typeIds);
			int size = newsNames.length;
			int lan = getLanguageId();
			for( int i = 0; i < size; ++i )
			{
				RequestType type = new RequestType(newsNames[i], newsTypes[i], newsTypeIds[i]);
				// Each page's index equals its position in pages, which NewsView uses as its
				// position argument.
				NewsList page = new NewsList(newsNames[i], i, type);
				
				page.setLan(String.valueOf(lan));
				pages.add(page);
			}
		}
	}

	public final void parseResponse(String response)
	{
		// Each call starts a separate thread, so several responses can be parsed at the same time.
		new ParseThread(this, response).start();
	}

	public final void addPage(String name, String type, String typeId)
	{
		// Only an empty pool takes the page, which becomes the single page at index 0; any later
		// call is ignored.
		if( pages.isEmpty() )
		{
			int lan = getLanguageId();
			RequestType requestType = new RequestType(name, type, typeId);
			NewsList page = new NewsList(name, 0, requestType);
			page.setLan(String.valueOf(lan));
			pages.add(page);
		}
	}
	
	public final boolean requestStockPage(String name, String code, NewsList page)
	{
		F10.showLoading();
		
		page.setLan(String.valueOf(getLanguageId()));
		return MessageDispatcher.getInstance().requestF10List(name, code, page);
	}
	
	public final NewsList getPage(int index)
	{
		return (NewsList) pages.get(index);
	}

	public final void setListener(NewsDataListener listener)
	{
		this.listener = listener;
	}
	
	public final void requestPage(NewsList page)
	{
		F10.showLoading();
		
		page.setLan(String.valueOf(getLanguageId()));
		MessageDispatcher.getInstance().requestNewsPage(page);
	}

	public final List getPages() { return pages; }
	
	public final void setType(String type) { this.type = type; }
	
	public final int getLanguageId()
	{
		// Returns 0 for the Taiwan locale (zh_TW) and 1 for any other locale; this value is sent
		// with every request.
		return Locale.TAIWAN.equals(context.getResources().getConfiguration().locale) ? 0 : 1;
	}
	
	/** 清理所有分页及其条目数据。 */
	public final void clear()
	{
		// Each page's items are cleared before the list itself is emptied, so NewsView instances
		// still holding a page see it empty.
		int size = pages.size();
		for( int i = 0; i < size; ++i )
		{
			NewsList list = (NewsList) pages.get(i);
			list.clear();
		}
		pages.clear();
	}
}
