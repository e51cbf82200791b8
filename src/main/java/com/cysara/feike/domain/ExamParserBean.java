/*
 * An exam paper: its question list, an int time and a pass line. Only questions has a setter, so
 * it is the one part callers can replace.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ExamParserBean
{
	private List<QuestionParserBean> questions;
	private int time;
	private int passline;

	public List<QuestionParserBean> getQuestions()
	{
		return questions;
	}

	public void setQuestions(List<QuestionParserBean> questions)
	{
		this.questions = questions;
	}

	public int getTime()
	{
		return time;
	}

	public int getPassline()
	{
		return passline;
	}
}
