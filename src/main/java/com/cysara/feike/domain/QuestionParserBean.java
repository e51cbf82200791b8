/*
 * A single question with its type, text, score, id and options, and its answers kept as one
 * String. Only the option list can be replaced after loading, through setOptions.
 */
package com.cysara.feike.domain;

import java.util.List;

public class QuestionParserBean
{
	private List<QuestionOptionParserBean> options;
	private int type;
	private String question;
	/**
	 * A single String, unlike the String array in the nested question type of PaperParserBean;
	 * nothing here splits it.
	 */
	private String answers;
	private int score;
	private String questionId;

	public List<QuestionOptionParserBean> getOptions()
	{
		return options;
	}

	public void setOptions(List<QuestionOptionParserBean> options)
	{
		this.options = options;
	}

	public int getType()
	{
		return type;
	}

	public String getQuestion()
	{
		return question;
	}

	public String getAnswers()
	{
		return answers;
	}

	public int getScore()
	{
		return score;
	}

	public String getQuestionId()
	{
		return questionId;
	}

	/**
	 * An option carries only an id and text, with no check flag, unlike the option type nested in
	 * PaperParserBean.
	 */
	public static class QuestionOptionParserBean
	{
		private String id;
		private String content;

		public String getId()
		{
			return id;
		}

		public String getContent()
		{
			return content;
		}
	}
}
