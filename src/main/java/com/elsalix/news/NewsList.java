/*
 * Keeps one category's news items sorted by infoId in descending string order, with paging
 * counters and the request type they were loaded for. addItem keeps that order: it merges an item
 * whose infoId is already present, and otherwise inserts it and renumbers sortOrder. copyFrom runs
 * another list's items through addItem and adds that list's counters to these, so callers that
 * want an exact copy must clear first.
 */
package com.elsalix.news;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻数据的管理容器
 */
public final class NewsList extends NewsItemBase {
	private int pageIndex = 0;
	private int loadCount = 0;

	/**
	 * Holds NewsItem objects only. getItems hands out this same list, so changes made through it
	 * bypass the ordering and sortOrder numbering kept by addItem.
	 */
	private LinkedList items = new LinkedList(); // NewsItem
	private final RequestType requestType;

	public NewsList(String title, int order, RequestType requestType) {
		super(title, order);
		this.requestType = requestType;
	}

	public final void copyFrom(NewsList other) {
		this.addToPageIndex(other.pageIndex);
		this.addToLoadCount(other.loadCount);
		this.setLan(other.getLan());

		for (Iterator i = other.items.iterator(); i.hasNext();) {
			NewsItem item = (NewsItem) i.next();

			this.addItem(item);
		}
	}

	/**
	 * Returns true for every non-null item, whether it was merged or inserted, and false only for
	 * null.
	 */
	public final boolean addItem(NewsItem item) {
		boolean novel = false;

		if (item != null) {
			String infoId = item.getInfoId();
			int L = 0;
			int R = this.items.size() - 1;
			int M = -1;

			// binary search; items are kept in descending infoId order
			if (this.items.size() > 0) {
				while (true) {
					M = (L + R) / 2;

					int cmp = ((NewsItem) items.get(M)).getInfoId().compareTo(
							infoId);

					if (cmp == 0) {
						break;
					} else if (L > R) {
						M = -1;
						break;
					} else if (cmp > 0) {
						L = M + 1;
					} else {
						R = M - 1;
					}
				}
			}

			// Example: with infoIds 9, 5, 2 and a new 7, the search ends without a match. 7 is
			// appended with sortOrder 3, the sort moves it to index 1, and sortOrder is renumbered
			// 0 to 3. Comparison uses String.compareTo, so 9 sorts ahead of 10.
			if (M == -1) {
				this.items.add(item);

				int n = this.items.size();

				item.setSortOrder(n - 1);

				{
					// Insertion sort, descending by infoId.
					boolean swapped = false;
					for (int i = 1; i < n; i++) {
						NewsItem temp = (NewsItem) items.get(i); /* Element to be inserted. */
						String key = temp.getInfoId();
						int j = i;
						while (j > 0
								&& key.compareTo(((NewsItem) items.get(j - 1))
										.getInfoId()) > 0) {
							items
									.set(j, (NewsItem) items.get(j - 1)); /* Shift Array[j-1] to Array[j]. */
							j--;
							if (!swapped) {
								swapped = true;
							}
						}
						items.set(j, temp); /* Place insertion where it now belongs. */
					}

					if (swapped) {
						for (int i = 0; i < n; ++i) {
							((NewsItem) items.get(i)).setSortOrder(i);
						}
						novel = true;
					} else {
						novel = true;
					}
				}
			} else {
				((NewsItem) this.items.get(M)).copyFrom(item);

				novel = true;
			}
		}

		return novel;
	}

	public final NewsItem getItem(int index) {
		return index >= 0 && index < this.items.size() ? (NewsItem) this.items
				.get(index) : null;
	}

	public final void addToPageIndex(int delta) {
		this.pageIndex += delta;
	}

	public final String getTypeId() {
		return this.requestType.typeId;
	}

	public final void addToLoadCount(int delta) {
		this.loadCount += delta;
	}

	public final String getType() {
		return this.requestType.type;
	}

	public final List getItems() {
		return this.items;
	}

	public final int getItemCount() {
		return this.items.size();
	}

	public final boolean clear() {
		items.clear();

		pageIndex = 0;
		loadCount = 0;

		return true;
	}

	/**
	 * Removes 《…》 titles only from the start of each title; for example, "《A》，《B》 news 《C》"
	 * becomes "news 《C》". Always returns true.
	 */
	public final boolean stripBookTitles() {
		int n = this.items.size();

		for (int i = 0; i < n; i++) {
			String title = ((NewsItem) items.get(i)).getTitle();
			Pattern pat = Pattern
					.compile("(.*?)(《.*?》，|《.*?》\\s*|《.*?》)");
			Matcher mat = pat.matcher(title);
			StringBuffer sb = new StringBuffer();
			while (mat.find()) {
				String g1 = mat.group(1);
				g1 = g1.trim();
				// The first match that has text before its 《…》 stops the loop, so titles later in
				// the string are kept.
				if (!("".equals(g1))) {
					break;
				} else {
					mat.appendReplacement(sb, "");
				}
			}
			mat.appendTail(sb);
			title = sb.toString();

			((NewsItem) items.get(i)).setTitle(title);
		}

		return true;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void resetPageIndex() {
		pageIndex = 0;
	}

	public final void setLoadCountFull() {
		loadCount = 5;
	};
}
