/*
 * A plain holder filled by setters and read by ApiClient. getUrl is appended to the client's base
 * URL, getParams becomes the form body, and getParserClass goes to Gson, so it may be a Class or a
 * generic Type. Nothing is copied or checked.
 */
package com.base.lib.net;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * One API call: the screen's context, the form fields, the path under the client's base URL and
 * the type the JSON reply is parsed into. The flag and the number are kept as they are set.
 */
public class RequestBuilder {

	private Context context;
	/**
	 * Insertion order is kept, so the form fields are sent in the order they were put.
	 */
	private LinkedHashMap<String, Object> params;
	private String url;
	private Type parserClass;
	private boolean cacheEnabled;
	private int requestType;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setParams(LinkedHashMap<String, Object> params) {
		this.params = params;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParserClass(Type parserClass) {
		this.parserClass = parserClass;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public Context getContext() {
		return context;
	}

	public LinkedHashMap<String, Object> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public Type getParserClass() {
		return parserClass;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public int getRequestType() {
		return requestType;
	}
}
