package com.cysara.feike.domain;

import java.util.List;

/**
 * A list of answers, each with content, adoption status, time and question id, all stored as
 * strings. The whole list can be replaced through setContent.
 */
public class MyAnswerParserBean
{
	private List<AnswerParserBean> content;

	public List<AnswerParserBean> getContent()
	{
		return content;
	}

	public void setContent(List<AnswerParserBean> content)
	{
		this.content = content;
	}

	public static class AnswerParserBean
	{
		private String content;
		private String adoptStatus;
		/**
		 * A String here, unlike the long times in other beans, so it must be parsed before numeric
		 * comparison.
		 */
		private String time;
		private String questionId;

		public String getContent()
		{
			return content;
		}

		public String getAdoptStatus()
		{
			return adoptStatus;
		}

		public String getTime()
		{
			return time;
		}

		public String getQuestionId()
		{
			return questionId;
		}
	}
}
