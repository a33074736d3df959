/*
 * Orders Map.Entry objects by their Integer value, lowest first, so a match at position 0 sorts
 * before a match at position 2.
 */
package com.elsalix.trade.adapter;

import java.util.Comparator;
import java.util.Map;

final class MatchIndexComparator implements Comparator {
	final SearchResultFilter filter;

	MatchIndexComparator(final SearchResultFilter filter) {
		super();
		this.filter = filter;
	}

	public int compare(final Object arg0, final Object arg1) {
		return ((Integer)((Map.Entry)arg0).getValue()).intValue() - ((Integer)((Map.Entry)arg1).getValue()).intValue();
	}
}
