/*
 * Stand-in for the corising resumable upload library's FileUploader
 * (com.corising.spockfileuploadresult.upload): queues a file for upload. The upload itself is done by
 * FileBreakpointUploadingService, which the app starts next; chunkUpload sends one piece of a file.
 */
package com.corising.spockfileuploadresult.upload;

import android.content.Context;

import com.corising.spockfileuploadresult.bean.FileUploadRequest;
import com.corising.spockfileuploadresult.core.UploadQueue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {

	/** Bytes sent in one request. */
	private static final int CHUNK_SIZE = 256 * 1024;

	private static final String BOUNDARY = "----SpockFileUploadBoundary";
	private static final String LINE_END = "\r\n";

	private final Context context;

	public FileUploader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void upload(FileUploadRequest request) {
		UploadQueue.add(context, request);
	}

	/**
	 * Sends the piece of the file that starts at the request's offset, as a multipart POST to the
	 * request's URL with the fields title, extension, offset and fileSize and the file part "file".
	 * Returns the new offset; throws when the server does not take the piece.
	 */
	public static long chunkUpload(FileUploadRequest request) throws IOException {
		File file = new File(request.getFilePath());
		long fileSize = file.length();
		long offset = request.getOffset();
		int length = (int) Math.min(CHUNK_SIZE, fileSize - offset);
		byte[] chunk = new byte[Math.max(length, 0)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(offset);
			in.readFully(chunk);
		} finally {
			in.close();
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			writeField(out, "title", request.getTitle());
			writeField(out, "extension", request.getExtension());
			writeField(out, "offset", String.valueOf(offset));
			writeField(out, "fileSize", String.valueOf(fileSize));
			out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END)
					.getBytes("UTF-8"));
			out.write(("Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			out.write(chunk);
			out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("upload of " + file.getName() + " at " + offset + " answered " + code);
			}
			InputStream response = connection.getInputStream();
			while (response.read() != -1) {
				// the reply is read to its end so the connection can be reused
			}
			response.close();
		} finally {
			connection.disconnect();
		}
		return offset + chunk.length;
	}

	private static void writeField(DataOutputStream out, String name, String value) throws IOException {
		out.write(("--" + BOUNDARY + LINE_END).getBytes("UTF-8"));
		out.write(("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END).getBytes("UTF-8"));
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.write(LINE_END.getBytes("UTF-8"));
	}
}
