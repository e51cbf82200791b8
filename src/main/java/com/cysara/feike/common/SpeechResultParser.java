/*
 * Joins, in order, the first candidate word of each segment of a dictation result into one string.
 */
package com.cysara.feike.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON of a dictation result into its text: the first candidate word of every
 * segment, {"ws":[{"cw":[{"w":"..."}]}, ...]}.
 */
public class SpeechResultParser {

	public static String parse(String json) {
		StringBuilder text = new StringBuilder();
		if (json == null) {
			return text.toString();
		}
		// A malformed segment stops the loop but keeps the words gathered before it: for segments
		// a, b and a broken one the result is 'ab'.
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				// A segment with no candidates adds nothing instead of failing.
				if (candidates.length() > 0) {
					text.append(candidates.getJSONObject(0).getString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
