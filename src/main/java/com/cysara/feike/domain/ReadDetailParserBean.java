package com.cysara.feike.domain;

import java.util.List;

public class ReadDetailParserBean
{
	private List<ReadContentParserBean> youMayLike;
	private ReadContentParserBean microReadInfo;
	private CommentsParserBean comments;

	public List<ReadContentParserBean> getYouMayLike()
	{
		return youMayLike;
	}

	public ReadContentParserBean getMicroReadInfo()
	{
		return microReadInfo;
	}

	public CommentsParserBean getComments()
	{
		return comments;
	}

	public static class CommentsParserBean
	{
		private String total;
		private CommentParserBean.CommentContentParserBean comment;

		public String getTotal()
		{
			return total;
		}

		public CommentParserBean.CommentContentParserBean getComment()
		{
			return comment;
		}
	}
}
