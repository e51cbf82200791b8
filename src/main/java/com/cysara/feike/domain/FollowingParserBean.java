/*
 * One page of users as UserParserBean, with PageInfoParserBean paging data; both are null when
 * unset.
 */
package com.cysara.feike.domain;

import java.util.List;

public class FollowingParserBean
{
	private List<UserParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<UserParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
