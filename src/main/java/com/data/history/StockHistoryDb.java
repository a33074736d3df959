/*
 * Keeps a stock search history in one SQLite table behind a single shared helper. getDb creates
 * the instance lazily and open also opens the database, which creates the table on first use.
 * insert adds a row on every call, even for a stock already stored; delete removes every row with
 * the same market and code; loadAll rebuilds StockQuote objects from the rows, ordered by the
 * autoincrement id.
 */
package com.data.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;

import java.util.ArrayList;

/**
 * 个股搜索历史，按加入的先后保存在 SQLite 中
 */
public class StockHistoryDb extends SQLiteOpenHelper {
	private static final String DB_NAME = "stock_history.db";
	private static final String TABLE = "history";
	private static StockHistoryDb instance = null;

	private StockHistoryDb(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized StockHistoryDb getDb(Context context) {
		if (instance == null) {
			// Built on the application context, so the shared helper never holds on to the
			// caller's Activity.
			instance = new StockHistoryDb(context.getApplicationContext());
		}
		return instance;
	}

	public static StockHistoryDb open(Context context) {
		StockHistoryDb db = getDb(context);
		// Opening for writing makes SQLite run onCreate now if the file is new.
		db.getWritableDatabase();
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " market INTEGER, code TEXT, name BLOB, exchange_type INTEGER, stock_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a version change the whole history is dropped and the table is created again empty,
		// not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void insert(StockQuote quote) {
		ContentValues values = new ContentValues();
		values.put("market", quote.code.market);
		// The code is stored as text and turned back into symbol bytes with StockCode.UTF8 in
		// loadAll; the name goes in as a blob.
		values.put("code", quote.code.getText());
		values.put("name", quote.name);
		values.put("exchange_type", quote.exchangeType);
		values.put("stock_type", quote.stockType);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void delete(StockQuote quote) {
		// Matches on market and code only, so duplicate rows for one stock are all removed
		// together.
		getWritableDatabase().delete(TABLE, "market = ? AND code = ?",
				new String[] { String.valueOf(quote.code.market), quote.code.getText() });
	}

	/**
	 * 按加入顺序读出全部历史；没有记录时返回 null
	 */
	public ArrayList loadAll() {
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "market", "code", "name", "exchange_type", "stock_type" },
				null, null, null, null, "_id");
		ArrayList list = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				StockQuote row = new StockQuote();
				row.code = new StockCode();
				row.code.setMarket(cursor.getInt(0));
				row.code.setSymbol(cursor.getString(1).getBytes(StockCode.UTF8));
				row.name = cursor.getBlob(2);
				// The narrowing casts put the stored integers back into the byte and short fields
				// that insert wrote.
				row.exchangeType = (byte) cursor.getInt(3);
				row.stockType = (short) cursor.getInt(4);
				// Each row is copied through copyFrom into a second, fresh StockQuote before it is
				// added to the list.
				StockQuote quote = new StockQuote();
				quote.copyFrom(row);
				list.add(quote);
			}
		} finally {
			cursor.close();
		}
		return list.isEmpty() ? null : list;
	}
}
