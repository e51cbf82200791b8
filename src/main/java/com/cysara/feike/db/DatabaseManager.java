/*
 * Opens feike.db through DatabaseHelper, using the version from the database_version string
 * resource; a non-numeric value makes the constructor throw NumberFormatException. getDatabase is
 * synchronized, so callers get the writable database one at a time.
 */
package com.cysara.feike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.winnovo.feiclass.chj.R;

/**
 * 数据库管理类
 * 
 * 
 */
public class DatabaseManager {

    private DatabaseHelper helper;

    public DatabaseManager(Context context) {
        String version = context.getResources().getString(R.string.database_version);
        helper = new DatabaseHelper(context, Integer.parseInt(version));
    }

    public synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

}
