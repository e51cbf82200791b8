/*
 * Stand-in for the corising resumable upload library's FileBreakpointUploadingService
 * (com.corising.spockfileuploadresult.business): sends the queued uploads of the current host piece by
 * piece, storing each new offset, and stops when they are done. An upload that fails keeps its offset
 * and goes on from there the next time the service is started.
 */
package com.corising.spockfileuploadresult.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.corising.spockfileuploadresult.bean.FileUploadRequest;
import com.corising.spockfileuploadresult.config.UploadConfig;
import com.corising.spockfileuploadresult.core.UploadQueue;
import com.corising.spockfileuploadresult.upload.FileUploader;

import java.io.File;
import java.io.IOException;

public class FileBreakpointUploadingService extends Service {

	private static final String TAG = FileBreakpointUploadingService.class.getSimpleName();

	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, final int startId) {
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					uploadAll();
					stopSelf();
				}
			}, TAG);
			worker.start();
		}
		return START_NOT_STICKY;
	}

	private void uploadAll() {
		String host = UploadConfig.getHost(this);
		for (FileUploadRequest request : UploadQueue.getAll(this)) {
			if (host != null && request.getHost() != null && !host.equals(request.getHost())) {
				continue;
			}
			if (request.getFilePath() == null || !new File(request.getFilePath()).isFile()) {
				Log.w(TAG, "file to upload is gone: " + request.getFilePath());
				UploadQueue.remove(this, request);
				continue;
			}
			try {
				long fileSize = new File(request.getFilePath()).length();
				while (request.getOffset() < fileSize) {
					request.setOffset(FileUploader.chunkUpload(request));
					UploadQueue.update(this, request);
				}
				UploadQueue.remove(this, request);
			} catch (IOException e) {
				Log.w(TAG, "upload stopped at " + request.getOffset() + ": " + request.getFilePath(), e);
				return;
			}
		}
	}
}
