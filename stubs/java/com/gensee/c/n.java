/*
 * Stand-in for Gensee's lottery message (an obfuscated Serializable of the Gensee live SDK, kept under
 * the short names the app uses): b() is the message, c() is the winner.
 */
package com.gensee.c;

import java.io.Serializable;

public class n implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String message;
	private final String winner;

	public n(String message, String winner) {
		this.message = message;
		this.winner = winner;
	}

	public String b() {
		return message;
	}

	public String c() {
		return winner;
	}
}
