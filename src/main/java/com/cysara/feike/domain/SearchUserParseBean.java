/*
 * Holds one page of user search results as SelectableUserParserBean entries, with the
 * PageInfoParserBean for paging.
 */
package com.cysara.feike.domain;

import java.util.List;

public class SearchUserParseBean
{
	private List<SelectableUserParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<SelectableUserParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
