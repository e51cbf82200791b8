/*
 * Detail of one reading item: the item itself, suggested items of the same type, and the comments
 * block typed by ClassDetailParserBean.CommentsParserBean.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ReadDetailParserBean
{
	private List<ReadContentParserBean> youMayLike;
	private ReadContentParserBean microReadInfo;
	private ClassDetailParserBean.CommentsParserBean comments;

	public List<ReadContentParserBean> getYouMayLike()
	{
		return youMayLike;
	}

	public ReadContentParserBean getMicroReadInfo()
	{
		return microReadInfo;
	}

	public ClassDetailParserBean.CommentsParserBean getComments()
	{
		return comments;
	}
}
