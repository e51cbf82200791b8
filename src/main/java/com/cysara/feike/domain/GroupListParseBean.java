/*
 * One page of GroupInfoParseBean entries with PageInfoParserBean paging data.
 */
package com.cysara.feike.domain;

import java.util.List;

public class GroupListParseBean
{
	private PageInfoParserBean pageInfo;
	private List<GroupInfoParseBean> content;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<GroupInfoParseBean> getContent()
	{
		return content;
	}
}
