/*
 * News entry model built on NewsItemBase: string metadata fields plus a private ContentBlock that
 * holds the body. copyFrom merges another item into this one, setContent copies a detail block
 * into the owned block, and getContentText turns the stored HTML into plain text. Title and lan
 * live in the base class and are reached only through its accessors.
 */
package com.elsalix.news;

import android.text.Html;

/**
 * News entry. All string fields start as "". content is a block
 * owned by this item.
 */
public final class NewsItem extends NewsItemBase {

	public NewsItem(String plainTitle) {
		super(plainTitle, 0);
	}

	/**
	 * Metadata fields are overwritten every time, even with empty strings. time is read through
	 * getTime, so the copy already has everything from the first '.' onward removed.
	 */
	public final void copyFrom(NewsItem item) {
		infoId = item.infoId;
		storyId = item.storyId;
		time = item.getTime();
		source = item.source;
		setLan(item.getLan());
		code = item.code;
		relatedStock = item.relatedStock;
		newsId = item.newsId;
		topicType = item.topicType;
		stockCode = item.stockCode;
		stockId = item.stockId;
		stockType = item.stockType;
		tradeDate = item.tradeDate;
		String title = item.getPlainTitle();
		// The body is taken from getContentText, so this item receives the source's text with its
		// HTML markup already stripped.
		String contentText = item.getContentText();
		// Title and body are copied only when the source value is non-empty, so an empty source
		// keeps this item's current title and body.
		if (title != null && !"".equals(title)) {
			this.setTitle(title);
		}
		if (contentText != null && !"".equals(contentText)) {
			this.setContentText(contentText);
		}

	}

	/**
	 * Copied field by field into this item's own block, so later changes to block do not reach
	 * it. block must not be null.
	 */
	public final void setContent(ContentBlock block) {

		content.content = block.content;
		content.type = block.type;
		content.id = block.id;
		content.lan = block.lan;
	}

	public final void setInfoId(String id) {
		infoId = id;
	}

	public final void setStoryId(String storyId) {
		this.storyId = storyId;
	}

	public final String getInfoId() {
		return infoId;
	}

	public final void setTime(String timeStr) {
		time = timeStr;
	}

	/**
	 * Cuts at the first '.', e.g. "10:20:30.500" becomes "10:20:30"; a string without '.' is
	 * returned unchanged.
	 */
	public final String getTime() {
		/**
		 * 去掉毫秒
		 */
		if (time.indexOf('.') != -1) {
			return time.substring(0, time.indexOf('.'));
		} else {
			return time;
		}
	}

	public final void setSource(String src) {
		source = src;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * collapsed starts false, and collapse is the only method here that changes it; nothing in
	 * this class sets it back.
	 */
	public final boolean isCollapsed() {
		return collapsed;
	}

	public final void collapse() {
		collapsed = true;
	}

	public final void setRelatedStock(String relatedStock) {
		this.relatedStock = relatedStock;
	}

	public final String getNewsId() {
		return newsId;
	}

	public final void setNewsId(String id) {
		newsId = id;
	}

	/**
	 * Parses content.content as HTML with Html.fromHtml and returns the plain text, so tags are
	 * dropped and entities are decoded.
	 */
	public final String getContentText() {
		return Html.fromHtml(content.content).toString();
	}

	public final void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	/**
	 * Stores text straight into the owned block; getContentText will still run it through the HTML
	 * parser.
	 */
	public final void setContentText(String text) {
		content.content = text;
	}

	public final void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public final void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public final void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public final void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	/**
	 * Lists every metadata field, with title and lan read through the base class accessors; the
	 * body is left out.
	 */
	public final String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[infoid:").append(infoId).append(", storyid:")
				.append(storyId).append(", time:").append(this.time)
				.append(", source:").append(source).append(", lan:")
				.append(getLan()).append(", code:").append(code).append(", title:")
				.append(getPlainTitle()).append(", ralatedstock:")
				.append(relatedStock).append(", newsid:").append(newsId)
				.append(", topictype:").append(topicType).append(", stockCode:")
				.append(stockCode).append(", stockType:").append(stockType)
				.append(", stockId:").append(stockId).append(", tradeDate:")
				.append(tradeDate).append("]");

		return sb.toString();
	}

	private String infoId;
	private String storyId;
	private String time;
	private String source;
	private String code;
	private String relatedStock;
	private String newsId;
	private String topicType;
	private String stockCode;
	private String stockId;
	private String stockType;
	private String tradeDate;
	private boolean collapsed;
	/**
	 * Created once in the initializer and never replaced; setContent and setContentText write into
	 * it instead of swapping it.
	 */
	private final ContentBlock content;
	{
		// Instance initializer, run after the NewsItemBase constructor returns, so these defaults
		// are not yet in place while that constructor runs.
		infoId = "";
		storyId = "";
		time = "";
		source = "";
		code = "";
		relatedStock = "";
		newsId = "";
		topicType = "";
		stockCode = "";
		stockId = "";
		stockType = "";
		tradeDate = "";
		collapsed = false;
		content = new ContentBlock();
	}
}
