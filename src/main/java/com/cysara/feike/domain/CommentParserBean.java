/*
 * Holds a list of comments, each with its author, an int rate, text and a long time.
 * ClassDetailParserBean.CommentsParserBean reuses the entry type for a single comment.
 */
package com.cysara.feike.domain;

import java.util.List;

public class CommentParserBean
{
	private List<CommentContentParserBean> content;

	public List<CommentContentParserBean> getContent()
	{
		return content;
	}

	public static class CommentContentParserBean
	{
		private UserParserBean user;
		private int rate;
		private String content;
		private long time;

		public UserParserBean getUser()
		{
			return user;
		}

		public int getRate()
		{
			return rate;
		}

		public String getContent()
		{
			return content;
		}

		public long getTime()
		{
			return time;
		}
	}
}
