/*
 * Replaces the contents of one list with fresh HashMap copies of the row maps in another, copying
 * each entry key by key.
 */
package com.elsalix.trade.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MapListUtil {
	public static void copyMapList(final List destList,
			final ArrayList srcList) {
		// A null or empty source returns before clear() runs, so the destination keeps its old
		// rows.
		if (srcList == null || srcList.size() == 0 || destList == null) {
			return;
		}

		destList.clear();

		int srcSize = srcList.size();
		for (int srcIndex = 0; srcIndex < srcSize; srcIndex++) {
			HashMap srcMap = (HashMap) srcList.get(srcIndex);

			// Null rows are dropped, so the copy can be shorter: [{a=1}, null, {b=2}] yields two
			// maps.
			if (srcMap == null) {
				continue;
			}

			Iterator srcMapIterator = srcMap.keySet().iterator();

			HashMap destMap = new HashMap();

			while (srcMapIterator.hasNext()) {
				String srcKey = (String) srcMapIterator.next();
				// Every value is cast to String, so a row holding a non-String value throws
				// ClassCastException.
				String srcValue = (String) srcMap.get(srcKey);
				destMap.put(srcKey, srcValue);
			}
			destList.add(destMap);
		}
	}
}
