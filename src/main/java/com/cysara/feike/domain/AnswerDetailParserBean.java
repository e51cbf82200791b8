/*
 * Models the detail of one question: the question itself, a page of its answers with paging info,
 * and a user, all read-only. The nested AnswerInfoParserBean pairs a PageInfoParserBean with the
 * answer list. Each AnswerDetailItemParserBean carries its own user, content, time, adopted flag
 * and id, while QuestionDetailParserBean holds content, a nickName, time, pictures and a resolved
 * flag.
 */
package com.cysara.feike.domain;

import java.util.List;

public class AnswerDetailParserBean
{
	private AnswerInfoParserBean answersInfo;
	private QuestionDetailParserBean questionDetails;
	private UserParserBean user;

	public AnswerInfoParserBean getAnswersInfo()
	{
		return answersInfo;
	}

	public QuestionDetailParserBean getQuestionDetails()
	{
		return questionDetails;
	}

	public UserParserBean getUser()
	{
		return user;
	}

	public static class AnswerInfoParserBean
	{
		private PageInfoParserBean pageInfo;
		private List<AnswerInfoParserBean.AnswerDetailItemParserBean> answers;

		public PageInfoParserBean getPageInfo()
		{
			return pageInfo;
		}

		public List<AnswerInfoParserBean.AnswerDetailItemParserBean> getAnswers()
		{
			return answers;
		}

		/**
		 * Static, so an item can be created without an enclosing AnswerInfoParserBean instance.
		 */
		public static class AnswerDetailItemParserBean
		{
			private UserParserBean user;
			private String content;
			private long time;
			private boolean adopted;
			private String id;

			public UserParserBean getUser()
			{
				return user;
			}

			public String getContent()
			{
				return content;
			}

			public long getTime()
			{
				return time;
			}

			public boolean isAdopted()
			{
				return adopted;
			}

			public String getId()
			{
				return id;
			}
		}
	}

	public static class QuestionDetailParserBean
	{
		private String content;
		private String nickName;
		private long time;
		private String[] pictures;
		private boolean resolved;

		public String getContent()
		{
			return content;
		}

		public String getNickName()
		{
			return nickName;
		}

		public long getTime()
		{
			return time;
		}

		public String[] getPictures()
		{
			return pictures;
		}

		public boolean isResolved()
		{
			return resolved;
		}
	}
}
