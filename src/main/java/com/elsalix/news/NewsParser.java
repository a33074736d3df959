/*
 * Parses one server JSON response in its constructor and exposes the result through getters. The
 * root "Type" selects a news page (10 or 14), a data list (50), a detail block (11) or a request
 * error (300). Only the field for that type is filled; the others stay null, and an unknown type
 * leaves all three null. Missing or empty optional fields fall back to defaults, while a missing
 * required key throws JSONException, which the constructor logs, so a malformed response yields
 * null results instead of an exception.
 */
package com.elsalix.news;

import android.util.Log;

import com.zenretor.dialogs.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析服务器返回的新闻/数据 JSON。
 */
public final class NewsParser {

	private NewsList page = null;
	private NewsErrorInfo requestInfo = null;
	private ContentBlock detail = null;
	/** 当前响应 JSON 的类型。 */
	private String type = "";

	public NewsParser(String dataString)
	{
		try
		{
			JSONTokener tokener = new JSONTokener(dataString);

			JSONObject rootObject = new JSONObject(tokener);
			// A missing Type throws before anything is set, so type stays empty and ParseThread
			// ignores the response.
			type = rootObject.getString("Type");
			if( RequestType.TYPE_NEWS_10.type.equals(type) || RequestType.TYPE_NEWS_14.type.equals(type) )
			{
				//新闻列表
				page = parsePage(rootObject);
			}
			else if( RequestType.TYPE_DETAIL_11.type.equals(type) )
			{	
				//内容详情
				ContentBlock detail = new ContentBlock();
				
				detail.type = getStringOrDefault(rootObject, "Type", "");
				JSONObject res = rootObject.getJSONObject("Res");
				detail.id = getStringOrDefault(res, "id", "");
				detail.lan = getStringOrDefault(res, "lan", "0");
				// content is required, so a detail response without it is dropped whole and detail
				// stays null.
				detail.content = res.getString("content");
				
				this.detail = detail;
			}
			else if( RequestType.TYPE_REQUEST_300.type.equals(type) )
			{
				//请求错误信息
				String clientType = getStringOrDefault(rootObject, "Type", "");
				// A missing "Req" object discards the error response and leaves requestInfo null.
				JSONObject errObj = rootObject.getJSONObject("Req");
				
				NewsErrorInfo info = new NewsErrorInfo();
				
				info.setType(clientType);
				info.setReqType(getStringOrDefault(errObj, "ReqType", ""));
				info.setErrType(getStringOrDefault(errObj, "ErrType", ""));
				info.setErrMsg(getStringOrDefault(errObj, "ErrMsg", ""));
				
				this.requestInfo = info;
			}
			else if( RequestType.TYPE_DATA_50.type.equals(type) )
			{
				//数据列表
				page = parseDataList(rootObject);
			}
		}
		catch (JSONException e)
		{
			DebugLogger.logger.error("解析新闻数据失败，原因是：" + e.getMessage(), e);
		}
	}
	
	private static int parseIntSafe(String intString)
	{
		// Any unparsable input yields 0, for example "abc" or null, so a bad page or size value
		// never aborts parsing.
		int value = 0;
		try { value = Integer.parseInt(intString); } catch (Exception e) {}
		return value;
	}

	private static NewsList parsePage(JSONObject rootObject) throws JSONException
	{
		//解析信息类型
		String type = getStringOrDefault(rootObject, "Type", "");
		
		//获取返回条目对象
		JSONObject res = rootObject.getJSONObject("Res");
		
		//解析页码、条目数、信息类型、语言
		String pageIndex = getStringOrDefault(res, "page", "0");
		// size is the server-reported count passed to addToLoadCount, separate from the number of
		// entries in info.
		String countString = getStringOrDefault(res, "size", "0");
		// type is required; it becomes the typeId that ParseThread uses to find the local page.
		String typeId = res.getString("type");
		String languageId = getStringOrDefault(res, "lan", "1");
		
		//新建页对象 NewsList
		RequestType requestType = new RequestType("", type, typeId);
		// The parsed page has an empty name and index 0; only its typeId links it to a category
		// page.
		NewsList page = new NewsList("", 0, requestType);
		
		//设置页对象
		page.addToPageIndex(parseIntSafe(pageIndex));
		page.addToLoadCount(parseIntSafe(countString));
		page.setLan(languageId);
		page.setFlag(0);
		
		//解析新闻数组
		JSONArray infoArray = rootObject.getJSONObject("Res").getJSONArray("info");
		int count = infoArray.length();
		int i;
		for( i = 0; i < count; ++i )
		{
			//新建条目对象
			JSONObject infoObject = infoArray.getJSONObject(i);
			NewsItem newsItem = new NewsItem("");
			newsItem.setInfoId(getStringOrDefault(infoObject, "infoid", ""));
			newsItem.setStoryId(getStringOrDefault(infoObject, "storyid", ""));
			newsItem.setTime(getStringOrDefault(infoObject, "time", ""));
			newsItem.setSource(getStringOrDefault(infoObject, "source", ""));
			newsItem.setLan(getStringOrDefault(infoObject, "lan", "1"));
			newsItem.setCode(getStringOrDefault(infoObject, "code", ""));
			newsItem.setTitle(getStringOrDefault(infoObject, "title", ""));
			newsItem.setRelatedStock(getStringOrDefault(infoObject, "ralatedstock", ""));
			// newsid falls back to the infoId read above when it is missing or empty.
			newsItem.setNewsId(getStringOrDefault(infoObject, "newsid", newsItem.getInfoId()));
			newsItem.setTopicType(getStringOrDefault(infoObject, "topictype", ""));
			// sortOrder records the entry's position in the info array, starting at 0.
			newsItem.setSortOrder(i);

			//条目对象添加到页对象
			page.addItem(newsItem);
		}
		
		return page;
	}

	private static String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue)
	{
		try 
		{
			String string = jsonObject.getString(key);
			// An empty value counts as missing, so {"lan":""} with default "1" yields "1";
			// Android's getString also returns numeric values as text.
			return "".equals(string) ? defaultValue : string;
		}
		catch (JSONException e)
		{
			Log.e("JSONParse", "解析\"" + key + "\"字段失败，原因是：" + e.getMessage());
		}
		return defaultValue;
	}

	private static boolean hasField(JSONObject jsonObject, String key)
	{
		// True when the key is present and getString succeeds; only the key's presence matters,
		// not its content.
		try { jsonObject.getString(key); return true; }
		catch (JSONException e) { return false; }
	}
	
	private static NewsList parseDataList(JSONObject body) throws JSONException
	{
		//解析信息类型
		String type = getStringOrDefault(body, "Type", "");
		
		//获取返回条目对象
		JSONObject res = body.getJSONObject("Res");
		
		//新建页面对象
		JSONArray datas = res.getJSONArray("datalist");
		// The root Type serves as both type and typeId, so a data list matches the local page
		// whose typeId is "50".
		RequestType requestType = new RequestType("", type, type);
		NewsList page = new NewsList("", 0, requestType);
		
		//设置页对象
		int count = datas.length();
		// The load count is the raw array length, so 12 entries give 12 even if some entries match
		// no shape and are skipped.
		page.addToPageIndex(1);
		page.addToLoadCount(count);
		
		int i;
		for(i = 0; i < count; i++)
		{
			JSONObject data = datas.getJSONObject(i);
			
			// Shapes are tried in order: title/content, then headline/body, then chi/chn. The flag
			// is set per entry, so a title entry followed by a headline entry leaves the page flag
			// at 3.
			if( hasField(data, "title") && hasField(data, "content") )
			{
				//含 title/content 的条目
				NewsItem item = new NewsItem("");
				
				item.setInfoId(getStringOrDefault(data, "id", ""));
				item.setStoryId(getStringOrDefault(data, "story_id", ""));
				item.setTime(getStringOrDefault(data, "tdate", ""));
				item.setTitle(getStringOrDefault(data, "title", ""));
				item.setContentText(getStringOrDefault(data, "content", ""));
				item.setStockCode(getStringOrDefault(data, "related_stocks", ""));
				
				page.addItem(item);
				page.setFlag(1);
			}
			else if( hasField(data, "headline") && hasField(data, "body") )
			{
				//含 headline/body 的条目
				NewsItem item = new NewsItem("");
				
				item.setInfoId(getStringOrDefault(data, "trans_id", ""));
				item.setNewsId(getStringOrDefault(data, "news_id", ""));
				item.setTitle(getStringOrDefault(data, "headline", ""));
				item.setContentText(getStringOrDefault(data, "body", ""));
				item.setTime(getStringOrDefault(data, "release_time", ""));
				
				page.addItem(item);
				page.setFlag(3);
			}
			else if( hasChiNews(data) || hasChnNews(data) )
			{
				//含 chi/chn 标题与正文的条目
				NewsItem item = new NewsItem("");
				
				item.setNewsId(getStringOrDefault(data, "news_id", ""));
				// infoId copies newsId, because read state and item identity are keyed by infoId.
				item.setInfoId(item.getNewsId());
				item.setStockId(getStringOrDefault(data, "stock_id", ""));
				item.setStockType(getStringOrDefault(data, "stocktype", ""));
				
				// When an entry has both the chi and chn pairs, the chi pair is used.
				if( hasChiNews(data) )
				{
					item.setTitle(getStringOrDefault(data, "chi_hdr", ""));
					item.setContentText(getStringOrDefault(data, "chi_news", ""));
				}
				else if(hasChnNews(data))
				{
					item.setTitle(getStringOrDefault(data, "chn_hdr", ""));
					item.setContentText(getStringOrDefault(data, "chn_news", "")); 
				}
				
				item.setTime(getStringOrDefault(data, "upddate", ""));
				item.setTradeDate(getStringOrDefault(data, "tradedate", ""));
				
				page.addItem(item);
				page.setFlag(2);
			}
		}
		
		return page;
	}
	
	/**
	 * 判断数据是否含有 chi_news 与 chi_hdr 字段。
	 */
	private static boolean hasChiNews(JSONObject data)
	{
		return hasField(data, "chi_news") && hasField(data, "chi_hdr");
	}
	
	/**
	 * 判断数据是否含有 chn_news 与 chn_hdr 字段。
	 */
	private static boolean hasChnNews(JSONObject data)
	{
		return hasField(data, "chn_news") && hasField(data, "chn_hdr");
	}

	public final NewsList getPage() { return page; }
	public final ContentBlock getDetail() { return detail; }
	public final NewsErrorInfo getRequestInfo() { return requestInfo; }
	public final String getType() { return type; }
}
