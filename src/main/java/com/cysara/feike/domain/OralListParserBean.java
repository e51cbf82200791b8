/*
 * Holds one page of OralListItemParserBean entries together with the PageInfoParserBean whose
 * hasMore tells whether another page follows.
 */
package com.cysara.feike.domain;

import java.util.List;

public class OralListParserBean
{
	private List<OralListItemParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<OralListItemParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
