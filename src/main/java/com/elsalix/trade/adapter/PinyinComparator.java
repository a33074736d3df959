package com.elsalix.trade.adapter;

import java.util.Comparator;

public final class PinyinComparator implements Comparator {

	/**
	 * Orders entries by the pinyin of their name. If either entry is null, the two compare as
	 * equal.
	 */
	@Override
	public final int compare(Object arg0, Object arg1) {
		if (arg0 != null && arg1 != null) {
			BaseServerInfo info0 = (BaseServerInfo) arg0;
			BaseServerInfo info1 = (BaseServerInfo) arg1;
			String pinyin0 = PinyinUtil.toPinyin(info0.name);
			String pinyin1 = PinyinUtil.toPinyin(info1.name);
			return pinyin0.compareTo(pinyin1);
		} else {
			return 0;
		}
	}
}
