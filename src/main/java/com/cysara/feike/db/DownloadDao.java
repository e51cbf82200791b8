/*
 * Stores DownloadTask records in T_DOWNLOADS through DatabaseManager and rebuilds them for the
 * download lists. insert flattens a task into columns, serialising its data bean with Gson and
 * saving the bean's class name beside it. readTask reverses this with Class.forName and hands the
 * bean back through DownloadTask's typed setter. The finished and unfinished lists both start from
 * queryByCategory and split its rows with AppUtils.isDownloadComplete on each url and stored size.
 */
package com.cysara.feike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.SpeechListParserBean;
import com.google.gson.Gson;
import com.ui.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Download records in T_DOWNLOADS. The payload bean is kept as JSON with its class name. Whether a
 * download is finished is read from its file, not from the table.
 */
public class DownloadDao {

	private static final String TAG = DownloadDao.class.getName();

	private static final String TABLE = "T_DOWNLOADS";

	/**
	 * Kept only so AppUtils.isDownloadComplete can be given a Context.
	 */
	private Context context;

	private DatabaseManager manager;

	public DownloadDao(Context context) {
		this.context = context;
		this.manager = new DatabaseManager(context);
	}

	public void insert(DownloadTask task) {
		Object data = task.getData();
		ContentValues values = new ContentValues();
		values.put("ID", task.getId());
		values.put("NAME", task.getTitle());
		values.put("RES_TYPE", task.getType());
		values.put("DOWNLOAD_URL", task.getUrl());
		values.put("FILE_SIZE", task.getFileSize());
		// Gson writes a null bean as the JSON null; CLAZZ is then the empty string, which readTask
		// takes to mean there is no bean.
		values.put("BEAN", new Gson().toJson(data));
		values.put("CLAZZ", data == null ? "" : data.getClass().getName());
		// The time in milliseconds orders queryByCategory, newest first.
		values.put("TIME", System.currentTimeMillis());
		// A task added again replaces its old row.
		manager.getDatabase().replace(TABLE, null, values);
	}

	public void delete(String id) {
		manager.getDatabase().delete(TABLE, "ID = ?", new String[] { id });
	}

	public List<DownloadTask> queryByCategory(String type) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		// Rows of one RES_TYPE, newest first; an unknown type gives an empty list.
		Cursor cursor = manager.getDatabase().query(TABLE, null, "RES_TYPE = ?", new String[] { type }, null, null, "TIME DESC");
		try {
			while (cursor.moveToNext()) {
				tasks.add(readTask(cursor));
			}
		} finally {
			cursor.close();
		}
		return tasks;
	}

	public List<DownloadTask> getFinishedTasks(String type) {
		return filterTasks(type, true);
	}

	public List<DownloadTask> getUnfinishedTasks(String type) {
		return filterTasks(type, false);
	}

	private List<DownloadTask> filterTasks(String type, boolean finished) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : queryByCategory(type)) {
			// Each row costs one AppUtils check on its url and FILE_SIZE; both lists keep
			// queryByCategory's order.
			if (AppUtils.isDownloadComplete(context, task.getUrl(), task.getFileSize()) == finished) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	public int countDownloads() {
		// Counts rows of every type; queryNumEntries returns a long, which is cast to int.
		return (int) DatabaseUtils.queryNumEntries(manager.getDatabase(), TABLE);
	}

	public boolean containsUrl(String url) {
		// True when any row of any type has exactly this url.
		return DatabaseUtils.queryNumEntries(manager.getDatabase(), TABLE, "DOWNLOAD_URL = ?", new String[] { url }) > 0;
	}

	private DownloadTask readTask(Cursor cursor) {
		DownloadTask task = new DownloadTask();
		task.setId(cursor.getString(cursor.getColumnIndex("ID")));
		task.setTitle(cursor.getString(cursor.getColumnIndex("NAME")));
		task.setType(cursor.getString(cursor.getColumnIndex("RES_TYPE")));
		task.setUrl(cursor.getString(cursor.getColumnIndex("DOWNLOAD_URL")));
		task.setFileSize(cursor.getLong(cursor.getColumnIndex("FILE_SIZE")));
		String clazz = cursor.getString(cursor.getColumnIndex("CLAZZ"));
		// An empty CLAZZ leaves data null. A bean of any class other than the three below is
		// decoded but not kept.
		if (clazz.length() > 0) {
			try {
				// A class name that can no longer be found throws ClassNotFoundException, which is
				// logged, and the task is returned without data.
				Object data = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("BEAN")), Class.forName(clazz));
				// The payload goes back through the setter of its type.
				if (data instanceof ClassDetailParserBean.ClassInfoParserBean) {
					task.setClassInfo((ClassDetailParserBean.ClassInfoParserBean) data);
				} else if (data instanceof ReadContentParserBean) {
					task.setReadInfo((ReadContentParserBean) data);
				} else if (data instanceof SpeechListParserBean.SpeechItemtParserBean) {
					task.setSpeechItem((SpeechListParserBean.SpeechItemtParserBean) data);
				}
			} catch (ClassNotFoundException e) {
				Logger.error(TAG, e);
			}
		}
		return task;
	}
}
