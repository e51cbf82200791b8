/*
 * Stand-in for Gensee's question-and-answer message (an obfuscated Serializable of the Gensee live
 * SDK, kept under the short names the app uses): b() is the question, c() is the answer.
 */
package com.gensee.c;

import java.io.Serializable;

public class r implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String question;
	private final String answer;

	public r(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String b() {
		return question;
	}

	public String c() {
		return answer;
	}
}
