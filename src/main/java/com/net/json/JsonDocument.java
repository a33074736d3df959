/*
 * Parses a JSON object once in the constructor and answers string lookups on its top-level keys
 * and on the objects in its "Data" array.
 */
package com.net.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 文档: 顶层键值, 以及 "Data" 数组里的各行. Shape: {"Key":"v",...,"Data":[{"Key":"v"},...]}
 * A missing key reads as null.
 */
public class JsonDocument {
	private JSONObject root;
	private JSONArray rows;
	private int row;

	public JsonDocument(String text) {
		try {
			// Null, blank or malformed text falls back to an empty object, so every lookup returns
			// null and getCount returns 0.
			root = new JSONObject(text == null ? "" : text.trim());
		} catch (Exception e) {
			root = new JSONObject();
		}
		// A missing or non-array "Data" gives an empty row list rather than null.
		rows = root.optJSONArray("Data");
		if (rows == null)
			rows = new JSONArray();
	}

	public final int getCount() {
		return rows.length();
	}

	public final void moveFirst() {
		row = 0;
	}

	public final String getValue(String key) {
		// Values that are not strings come back in their text form through optString, so 12 reads
		// as "12".
		return root.has(key) && !root.isNull(key) ? root.optString(key) : null;
	}

	public final String getItemValue(String key, int index) {
		// An index out of range, or a row that is not an object, gives null.
		JSONObject item = rows.optJSONObject(index);
		return item != null && item.has(key) && !item.isNull(key) ? item.optString(key) : null;
	}
}
