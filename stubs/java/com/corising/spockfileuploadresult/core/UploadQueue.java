/*
 * Part of the stand-in for the corising resumable upload library: the uploads not yet finished, kept
 * in the library's preferences so that an upload goes on from its offset after a restart.
 */
package com.corising.spockfileuploadresult.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.corising.spockfileuploadresult.bean.FileUploadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UploadQueue {

	static final String PREFS_NAME = "spock_file_upload";
	static final String KEY_QUEUE = "queue";

	private static final Gson GSON = new Gson();

	public static synchronized void add(Context context, FileUploadRequest request) {
		List<FileUploadRequest> queue = read(context);
		queue.add(request);
		write(context, queue);
	}

	/** The unfinished uploads, oldest first. */
	public static synchronized List<FileUploadRequest> getAll(Context context) {
		return read(context);
	}

	/** Stores the new offset of the upload of this file to this URL. */
	public static synchronized void update(Context context, FileUploadRequest request) {
		List<FileUploadRequest> queue = read(context);
		for (FileUploadRequest queued : queue) {
			if (same(queued, request)) {
				queued.setOffset(request.getOffset());
			}
		}
		write(context, queue);
	}

	public static synchronized void remove(Context context, FileUploadRequest request) {
		List<FileUploadRequest> queue = read(context);
		for (int i = queue.size() - 1; i >= 0; i--) {
			if (same(queue.get(i), request)) {
				queue.remove(i);
			}
		}
		write(context, queue);
	}

	private static boolean same(FileUploadRequest a, FileUploadRequest b) {
		return String.valueOf(a.getFilePath()).equals(String.valueOf(b.getFilePath()))
				&& String.valueOf(a.getUrl()).equals(String.valueOf(b.getUrl()));
	}

	private static List<FileUploadRequest> read(Context context) {
		String json = prefs(context).getString(KEY_QUEUE, null);
		if (json == null) {
			return new ArrayList<FileUploadRequest>();
		}
		List<FileUploadRequest> queue = GSON.fromJson(json, new TypeToken<ArrayList<FileUploadRequest>>() {
		}.getType());
		return queue == null ? new ArrayList<FileUploadRequest>() : queue;
	}

	private static void write(Context context, List<FileUploadRequest> queue) {
		prefs(context).edit().putString(KEY_QUEUE, GSON.toJson(queue)).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
