/*
 * Read-only exam data: title, description, total and pass scores, time limit, attempts used and
 * the attempt limit, and id.
 */
package com.cysara.feike.domain.exam;

public class ExamDetails
{
	private String title;
	private String description;
	private int scoreTotal;
	private int scorePass;
	private int timeLimit;
	/**
	 * Attempts used and the attempt limit are kept apart; nothing here compares them.
	 */
	private int userTakeExamTimesCount;
	private int takeExamTimesLimit;
	private String id;

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public int getScoreTotal()
	{
		return scoreTotal;
	}

	public int getScorePass()
	{
		return scorePass;
	}

	public int getTimeLimit()
	{
		return timeLimit;
	}

	public int getUserTakeExamTimesCount()
	{
		return userTakeExamTimesCount;
	}

	public int getTakeExamTimesLimit()
	{
		return takeExamTimesLimit;
	}

	public String getId()
	{
		return id;
	}
}
