/*
 * A replaceable list of questions, each with content, a resolved flag, a String time and a
 * question id. The nested QuestionParserBean is distinct from the package-level QuestionParserBean
 * that ExamParserBean lists, despite the shared simple name.
 */
package com.cysara.feike.domain;

import java.util.List;

public class MyQuestionParserBean
{
	private List<QuestionParserBean> content;

	public List<QuestionParserBean> getContent()
	{
		return content;
	}

	public void setContent(List<QuestionParserBean> content)
	{
		this.content = content;
	}

	public static class QuestionParserBean
	{
		private String content;
		private boolean resolved;
		private String time;
		private String questionId;

		public String getContent()
		{
			return content;
		}

		public boolean isResolved()
		{
			return resolved;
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
