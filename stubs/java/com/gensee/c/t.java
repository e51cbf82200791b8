/*
 * Stand-in for Gensee's roll-call message (an obfuscated Serializable of the Gensee live SDK, kept
 * under the short names the app uses): b() is the time.
 */
package com.gensee.c;

import java.io.Serializable;

public class t implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String time;

	public t(String time) {
		this.time = time;
	}

	public String b() {
		return time;
	}
}
