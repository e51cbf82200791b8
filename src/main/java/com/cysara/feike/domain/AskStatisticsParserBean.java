/*
 * Holds three counts for persons, questions and answers, read through getters. Nothing here
 * assigns them, so unset values stay 0.
 */
package com.cysara.feike.domain;

public class AskStatisticsParserBean
{
	private int personsCount;
	private int questionsCount;
	private int answersCount;

	public int getPersonsCount()
	{
		return personsCount;
	}

	public int getQuestionsCount()
	{
		return questionsCount;
	}

	public int getAnswersCount()
	{
		return answersCount;
	}
}
