/*
 * Result of a submitted oral test: an int score and a long time.
 */
package com.cysara.feike.domain;

public class SubmitOralTestResultParserBean
{
	private int score;
	private long time;

	public int getScore()
	{
		return score;
	}

	public long getTime()
	{
		return time;
	}
}
