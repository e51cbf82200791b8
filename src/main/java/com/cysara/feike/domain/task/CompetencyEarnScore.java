/*
 * One score gain: title, points earned, int type, long earn time and id.
 */
package com.cysara.feike.domain.task;

public class CompetencyEarnScore
{
	private String title;
	private int scoreEarned;
	private int type;
	private long scoreEarnTime;
	private String id;

	public String getTitle()
	{
		return title;
	}

	public int getScoreEarned()
	{
		return scoreEarned;
	}

	public int getType()
	{
		return type;
	}

	public long getScoreEarnTime()
	{
		return scoreEarnTime;
	}

	public String getId()
	{
		return id;
	}
}
