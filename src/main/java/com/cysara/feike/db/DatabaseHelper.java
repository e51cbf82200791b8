/*
 * SQLite schema for feike.db, with tables for downloads, search history and cached HTTP responses.
 * The version comes from DatabaseManager. Any upgrade drops all three tables and recreates them,
 * so every stored row is lost, and upgrades from version 8 or below also wipe the download
 * directory.
 */
package com.cysara.feike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 数据库帮助类
 * 
 * 
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = DatabaseHelper.class.getName();

    private Context context;

    DatabaseHelper(Context context, int version) {
        super(context, "feike.db", null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // T_DOWNLOADS keeps each record's BEAN text alongside its CLAZZ name, keyed by a 64-char
        // ID.
        db.execSQL("create table T_DOWNLOADS("
                + "   ID varchar(64) PRIMARY KEY not null," + "   NAME varchar(64) not null,"
                + "   RES_TYPE varchar(64) not null," + "   DOWNLOAD_URL varchar(256) not null,"
                + "   FILE_SIZE int not null," + "   BEAN text not null,"
                + "   CLAZZ varchar(128) not null," + "   TIME long not null)");
        db.execSQL("create table T_SEARCH_HISTORY("
                + "   ID integer PRIMARY KEY autoincrement," + "   KEYWORDS varchar(64) not null,"
                + "   TIME long not null" + ")");
        // URI is the primary key, so each URI holds at most one cached response.
        db.execSQL("create table T_HTTP_RESPONSE(" + "   URI text not null primary key unique,"
                + "   RESPONSE text not null" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 旧数据库版本号不大于8时，将已经下载的数据都删除掉
        if (oldVersion <= 8) {
            // The directory goes before the tables are dropped, so old files and their T_DOWNLOADS
            // rows vanish together; a failed delete is only logged and the upgrade continues.
            File file = new File(AppUtils.getDownloadDir(context));
            try {
                FileUtils.deleteDirectory(file);
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
        }

        // 删除所有
        db.execSQL("DROP TABLE IF EXISTS T_DOWNLOADS");
        db.execSQL("DROP TABLE IF EXISTS T_SEARCH_HISTORY");
        db.execSQL("DROP TABLE IF EXISTS T_HTTP_RESPONSE");
        // 重新创建
        onCreate(db);
    }

}
