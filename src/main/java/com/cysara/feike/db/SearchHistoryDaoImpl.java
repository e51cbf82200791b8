/*
 * Keeps search keywords in T_SEARCH_HISTORY through DatabaseManager. saveKeyword deletes any row
 * with the same text and inserts a fresh one stamped with the current time; loadHistory pages
 * through the rows newest first.
 */
package com.cysara.feike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in T_SEARCH_HISTORY. A keyword searched again moves to the top instead of being
 * stored twice.
 */
public class SearchHistoryDaoImpl implements SearchHistoryDao {

	private static final String TABLE = "T_SEARCH_HISTORY";

	private DatabaseManager manager;

	public SearchHistoryDaoImpl(Context context) {
		this.manager = new DatabaseManager(context);
	}

	@Override
	public List<String> loadHistory(int offset, int count) {
		List<String> keywords = new ArrayList<String>();
		// The limit string uses SQLite's "offset,count" form: offset 20 and count 10 give rows 21
		// to 30. ID DESC orders rows with the same TIME.
		Cursor cursor = manager.getDatabase().query(TABLE, new String[] { "KEYWORDS" }, null, null, null, null, "TIME DESC, ID DESC",
				offset + "," + count);
		try {
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return keywords;
	}

	@Override
	public void saveKeyword(String keyword) {
		SQLiteDatabase db = manager.getDatabase();
		// Deleting before inserting keeps each keyword once and makes the new row the newest.
		db.delete(TABLE, "KEYWORDS = ?", new String[] { keyword });
		ContentValues values = new ContentValues();
		values.put("KEYWORDS", keyword);
		values.put("TIME", System.currentTimeMillis());
		db.insert(TABLE, null, values);
	}

	@Override
	public void clearHistory() {
		// A null where clause deletes every row.
		manager.getDatabase().delete(TABLE, null, null);
	}
}
