/*
 * Holds two lists of the same entry type, userAnswers and keys. Each entry pairs a question id
 * with myAnswer and answer strings. Nothing in this class relates the two lists to each other.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ExamDetailParserBean
{
	private List<ExamDetailContentParserBean> userAnswers;
	private List<ExamDetailContentParserBean> keys;

	public List<ExamDetailContentParserBean> getUserAnswers()
	{
		return userAnswers;
	}

	public List<ExamDetailContentParserBean> getKeys()
	{
		return keys;
	}

	public static class ExamDetailContentParserBean
	{
		private String questionId;
		private String myAnswer;
		private String answer;

		public String getQuestionId()
		{
			return questionId;
		}

		public String getMyAnswer()
		{
			return myAnswer;
		}

		public String getAnswer()
		{
			return answer;
		}
	}
}
