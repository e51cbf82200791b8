/*
 * Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud): one piece of recognized speech, as
 * the service's dictation JSON.
 */
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	/**
	 * The dictation JSON of a last result holding one word, the given text:
	 * {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}.
	 */
	public static RecognizerResult fromText(String text) {
		try {
			JSONObject word = new JSONObject().put("sc", 0).put("w", text);
			JSONObject segment = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(segment));
			return new RecognizerResult(result.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getResultString() {
		return resultString;
	}
}
