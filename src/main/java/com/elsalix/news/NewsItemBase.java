package com.elsalix.news;

import android.text.Html;

/**
 * 新闻基础数据类，定义新闻项的通用属性及操作。
 * <p>
 * 该类提供了新闻标题、排序、语言、标志位等字段的存取方法，
 * 并提供纯文本标题（HTML 移除）输出。通常作为不同类型新闻
 * （如 {@link NewsItem}）的父类使用。
 *
 */
public class NewsItemBase {

	/** 新闻标题，可能包含 HTML 标记。 */
	protected String title = "";
	/** 用于展示或排序的顺序编号（从 0 开始）。 */
	protected int sortOrder = 0;
	/** 语言标识（默认 "1"）。 */
	protected String lan = "1";
	/** 标志位，解析时按数据种类设置（0~3）。 */
	private int flag = 0;

	/**
	 * 构造一个新闻基础数据对象。
	 *
	 * @param title 新闻标题
	 * @param sortOrder 排序用数字（从 0 开始）
	 */
	protected NewsItemBase(String title, int sortOrder) {
		this.title = title;
		this.sortOrder = sortOrder;
	}

	/**
	 * 获取移除 HTML 标签后的纯文本标题。
	 *
	 * @return 纯文本标题
	 */
	public final String getPlainTitle()
	{
		// Html.fromHtml strips tags and decodes entities. For example, "&amp;" becomes "&".
		return Html.fromHtml(title).toString();
	}

	public final void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}
	
	/** 设置新闻标题，可根据需要包含 HTML 标记。 */
	public final void setTitle(String title)
	{
		this.title = title;
	}

	/** 返回新闻标题（可能包含 HTML 标记）。 */
	public final String getTitle()
	{
		return title;
	}
	
	/** 设置该新闻项的标志位。 */
	public final void setFlag(int flag)
	{
		this.flag = flag;
	}
	
	/** 设置该新闻项的语言标识。 */
	public final void setLan(String lan)
	{
		this.lan = lan;
	}
	
	/** 获取该新闻项的语言标识。 */
	public final String getLan()
	{
		return lan;
	}
	
	/** 获取该新闻项的标志位。 */
	public final int getFlag()
	{
		return flag;
	}
}
