/*
 * Stand-in for Gensee's chat message (an obfuscated Serializable of the Gensee live SDK, kept under
 * the short names the app uses): b() is the type ("1" for public chat), c() is the text, d() is the
 * sender's name.
 */
package com.gensee.c;

import java.io.Serializable;

public class e implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;
	private final String text;
	private final String sender;

	public e(String type, String text, String sender) {
		this.type = type;
		this.text = text;
		this.sender = sender;
	}

	public String b() {
		return type;
	}

	public String c() {
		return text;
	}

	public String d() {
		return sender;
	}
}
