/*
 * Detail of one speech: the speech item, suggested items, the question of type
 * AnswerListParserBean.AnswerQuestionParserBean and a comments block. Items reuse
 * SpeechListParserBean.SpeechItemtParserBean, so list and detail share one item shape.
 */
package com.cysara.feike.domain;

import java.util.List;

public class SpeechDetailsParseBean
{
	private List<SpeechListParserBean.SpeechItemtParserBean> youMayLike;
	private SpeechListParserBean.SpeechItemtParserBean speechInfo;
	private AnswerListParserBean.AnswerQuestionParserBean question;
	private CommentsParserBean comments;

	public List<SpeechListParserBean.SpeechItemtParserBean> getYouMayLike()
	{
		return youMayLike;
	}

	public SpeechListParserBean.SpeechItemtParserBean getSpeechInfo()
	{
		return speechInfo;
	}

	public AnswerListParserBean.AnswerQuestionParserBean getQuestion()
	{
		return question;
	}

	public CommentsParserBean getComments()
	{
		return comments;
	}

	/**
	 * Differs from the other comments type used by ReadDetailParserBean: it holds a total count
	 * and a single comment of type CommentParserBean.CommentContentParserBean, not a list.
	 */
	public static class CommentsParserBean
	{
		private int total;
		private CommentParserBean.CommentContentParserBean comment;

		public int getTotal()
		{
			return total;
		}

		public CommentParserBean.CommentContentParserBean getComment()
		{
			return comment;
		}
	}
}
