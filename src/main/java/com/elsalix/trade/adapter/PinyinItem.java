/*
 * Adds a sort key and a group name to a server entry; LoadDataTask and SearchListAdapter read them
 * in mode 0.
 */
package com.elsalix.trade.adapter;

public final class PinyinItem extends BaseServerInfo {
	private String sortKey;
	private String groupName;

	public final String getSortKey() {
		return this.sortKey;
	}

	public final String getGroupName() {
		return this.groupName;
	}
}
