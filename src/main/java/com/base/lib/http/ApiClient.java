/*
 * Each execute call checks connectivity on the calling thread, then runs post and the Gson parse
 * on a shared thread pool, and hands the outcome to deliver, which posts back to the main looper.
 * The load-state listener hears about every request that was sent, and the per-call callback
 * always gets the bean or null. The screen callback is told about successes only. Per-request
 * state lives in locals of the runnable, so one client can run several requests at once. baseUrl
 * is read when execute is called, and screenCallback is read when the reply is delivered.
 */
package com.base.lib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.lib.net.RequestBuilder;
import com.base.lib.net.callback.LoadStateCallback;
import com.base.lib.net.callback.NetCallback;
import com.base.lib.net.callback.ResponseCallback;
import com.base.lib.util.NetworkUtils;
import com.google.gson.Gson;
import com.ui.helper.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a RequestBuilder's call off the UI thread: its params as form fields, POSTed to the base
 * URL plus its path. The JSON reply is parsed with Gson into the builder's type, and the bean
 * (null on any failure) and the raw reply go to the callback on the UI thread.
 */
public class ApiClient {
	protected static final String logTag = ApiClient.class.getName();

	/**
	 * Shared by every client in the process; a cached pool starts a new thread when none is idle,
	 * so concurrent requests never wait behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Gson GSON = new Gson();

	private final Context context;
	private String baseUrl;
	private final LoadStateCallback loadStateCallback;
	private final NetCallback netCallback;
	private ResponseCallback<Object> screenCallback;
	/**
	 * Bound to the main looper, so deliver runs every callback on the UI thread whatever thread
	 * the request ran on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ApiClient(Context context, String baseUrl, LoadStateCallback loadStateCallback, NetCallback netCallback) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.loadStateCallback = loadStateCallback;
		this.netCallback = netCallback;
	}

	/**
	 * The screen's own callback, which is also handed every bean that arrives.
	 */
	public void setCallback(ResponseCallback<Object> callback) {
		this.screenCallback = callback;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * @param silent true for background calls and later pages
	 */
	public <T> void execute(final RequestBuilder builder, final ResponseCallback<T> callback, boolean silent) {
		// With no network nothing is sent and neither the load-state nor the response callback
		// runs, so a caller waiting on onResponse hears nothing.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			if (netCallback != null) {
				netCallback.onNetUnavailable();
			}
			return;
		}
		final String url = baseUrl + builder.getUrl();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String raw = null;
				Object bean = null;
				String error = null;
				try {
					raw = post(url, builder.getParams());
					bean = GSON.fromJson(raw, builder.getParserClass());
				} catch (Exception e) {
					// Connection errors, non-200 statuses and malformed JSON all land here; raw
					// still holds the reply when only the parse failed.
					Logger.error(logTag, url, e);
					error = e.getMessage();
				}
				deliver(callback, bean, raw, error);
			}
		});
	}

	private <T> void deliver(final ResponseCallback<T> callback, final Object bean, final String raw, final String error) {
		handler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (loadStateCallback != null) {
					if (error == null) {
						loadStateCallback.onLoadFinished();
					} else {
						loadStateCallback.onLoadFailed(error);
					}
				}
				T result = error == null ? (T) bean : null;
				if (callback != null) {
					callback.onResponse(result, raw, false);
				}
				// Skipped when the screen callback is the same object as the per-call callback, so
				// it is not told twice; it never sees a failure because result is null then.
				if (screenCallback != null && screenCallback != callback && result != null) {
					screenCallback.onResponse(result, raw, false);
				}
			}
		});
	}

	private static String post(String url, Map<String, Object> params) throws IOException {
		// Builds key=value pairs joined by '&', both sides URL-encoded: {a=1, b=x y} becomes
		// "a=1&b=x+y"; a null value is sent as the text "null" through String.valueOf.
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				form.append('=');
				form.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body length is known up front, so it is streamed with a fixed Content-Length
			// instead of being buffered by the connection.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			// Any status but 200, other 2xx codes included, is a failure and the body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return new String(bytes.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
