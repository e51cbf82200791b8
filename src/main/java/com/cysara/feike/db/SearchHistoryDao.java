/*
 * Declares paged reading, saving and clearing of search keywords; SearchHistoryDaoImpl implements
 * it over SQLite.
 */
package com.cysara.feike.db;

import java.util.List;

/**
 * Keywords the user searched for, newest first.
 */
public interface SearchHistoryDao {

	List<String> loadHistory(int offset, int count);

	void saveKeyword(String keyword);

	void clearHistory();
}
