/*
 * Parses the flat response vector into column names and a grid of rows, then answers lookups by
 * column name and row index, returning "" for an unknown name or an out-of-range row.
 */
package com.tordevik.protocol;

import java.util.Vector;

/**
 * 应答结果解析器
 * 字段向量: error_no, error_info, 记录数, 列数, 列名×列数, 值×(记录数×列数)
 */
public class ResponseParser {
	public String code = "";
	public String message = "";
	public int rowCount = 0;
	public String[] columns = new String[0];
	public String[][] rows = new String[0][];

	public void parse(Vector v) {
		code = ((String) v.elementAt(0)).trim();
		message = ((String) v.elementAt(1)).trim();
		// With count 2 and colCount 3, the names sit at indices 4 to 6 and the values at 7 to 12,
		// row by row.
		int count = Integer.parseInt(((String) v.elementAt(2)).trim());
		int colCount = Integer.parseInt(((String) v.elementAt(3)).trim());
		String[] names = new String[colCount];
		for (int i = 0; i < colCount; i++) {
			names[i] = ((String) v.elementAt(4 + i)).trim();
		}
		String[][] records = new String[count][colCount];
		int index = 4 + colCount;
		for (int r = 0; r < count; r++) {
			for (int c = 0; c < colCount; c++) {
				records[r][c] = (String) v.elementAt(index++);
			}
		}
		// These change only after every element has been read, so a thrown exception leaves the
		// previous grid in place even though code and message are already updated.
		columns = names;
		rows = records;
		rowCount = count;
	}

	public String getValue(String name, int row) {
		if (row < 0 || row >= rowCount) {
			return "";
		}
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals(name)) {
				return rows[row][i];
			}
		}
		return "";
	}
}
