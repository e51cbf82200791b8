/*
 * Models one page of questions: paging info plus a list of AnswerQuestionParserBean, each with its
 * user, content, answer count, time, resolved flag, askId and stickTop flag. All of them are
 * read-only.
 */
package com.cysara.feike.domain;

import java.util.List;

public class AnswerListParserBean
{
	private PageInfoParserBean pageInfo;
	private List<AnswerQuestionParserBean> questions;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<AnswerQuestionParserBean> getQuestions()
	{
		return questions;
	}

	/**
	 * Static, so a question entry can be created on its own, without an AnswerListParserBean
	 * instance.
	 */
	public static class AnswerQuestionParserBean
	{
		private UserParserBean user;
		private String content;
		private int answersCount;
		private long time;
		private boolean resolved;
		private String askId;
		private boolean stickTop;

		public UserParserBean getUser()
		{
			return user;
		}

		public String getContent()
		{
			return content;
		}

		public int getAnswersCount()
		{
			return answersCount;
		}

		public long getTime()
		{
			return time;
		}

		public boolean isResolved()
		{
			return resolved;
		}

		public String getAskId()
		{
			return askId;
		}

		public boolean isStickTop()
		{
			return stickTop;
		}
	}
}
