/*
 * Summarizes an exam standing: the maximum and current attempt counts, the paper id, the score,
 * the reverse rank, and whether answers may be displayed.
 */
package com.cysara.feike.domain;

public class ExamInfoParserBean
{
	private int examCountMax;
	/**
	 * No check here keeps examCountCurrent at or below examCountMax.
	 */
	private int examCountCurrent;
	private String examPaperId;
	private int score;
	private int rankReverse;
	private boolean displayAnswers;

	public int getExamCountMax()
	{
		return examCountMax;
	}

	public int getExamCountCurrent()
	{
		return examCountCurrent;
	}

	public String getExamPaperId()
	{
		return examPaperId;
	}

	public int getScore()
	{
		return score;
	}

	public int getRankReverse()
	{
		return rankReverse;
	}

	public boolean isDisplayAnswers()
	{
		return displayAnswers;
	}
}
