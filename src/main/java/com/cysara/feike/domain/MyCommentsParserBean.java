/*
 * One page of comments with paging data. Each entry has a title, a display time text, content and
 * an int rate. The nested CommentParserBean shares its simple name with the top-level
 * CommentParserBean, so name it as MyCommentsParserBean.CommentParserBean outside this file.
 */
package com.cysara.feike.domain;

import java.util.List;

public class MyCommentsParserBean
{
	private PageInfoParserBean pageInfo;
	private List<CommentParserBean> content;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<CommentParserBean> getContent()
	{
		return content;
	}

	public static class CommentParserBean
	{
		private String title;
		private String timeText;
		private String content;
		private int rate;

		public String getTitle()
		{
			return title;
		}

		public String getTimeText()
		{
			return timeText;
		}

		public String getContent()
		{
			return content;
		}

		public int getRate()
		{
			return rate;
		}
	}
}
