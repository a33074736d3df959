package com.elsalix.news.f10;

/**
 * One F10 reply as it reaches the registered handlers: the category it answers and the JSON text.
 */
public final class ResponseMessage {
	public enum Type {
		/** Wrw_Current_news */
		NEWS,
		/** Wrw_exch_news */
		NOTICE,
		/** Wrw_live_stocknews */
		ABNORMAL_CHANGE
	}

	public Type type;
	public Object data;

	public ResponseMessage(Type type, Object data) {
		this.type = type;
		this.data = data;
	}
}
