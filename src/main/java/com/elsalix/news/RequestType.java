/*
 * Bundles a display name, a type and a typeId. The five constants carry only a type code, which is
 * compared as a string against a response's "Type". Pages built from resources or parsed responses
 * use the public constructor.
 */
package com.elsalix.news;

/**
 * 表示新闻数据页的分类信息。
 */
public final class RequestType {

	/** 请求类型常量。 */
	public static final RequestType TYPE_NEWS_10 = new RequestType("10");
	public static final RequestType TYPE_DETAIL_11 = new RequestType("11");
	public static final RequestType TYPE_NEWS_14 = new RequestType("14");
	public static final RequestType TYPE_REQUEST_300 = new RequestType("300");
	public static final RequestType TYPE_DATA_50 = new RequestType("50");

	/** 页面标识名称。 */
	public final String name;
	/** 分页类型标识。 */
	public final String type;
	/** 分页类型别名或 ID。 */
	public final String typeId;

	private RequestType(String type)
	{
		// Constants use "RequestType" as their name and their code as both type and typeId.
		this("RequestType", type, type);
	}

	public RequestType(String name, String type, String typeId)
	{
		this.name = name;
		this.type = type;
		this.typeId = typeId;
	}
	
	@Override
	public final String toString()
	{
		return "[name(" + name + "),type(" + type + "), typeId(" + typeId + ")]";
	}
}
