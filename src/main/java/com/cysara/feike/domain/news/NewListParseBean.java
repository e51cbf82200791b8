/*
 * Holds one page of NewsBean items with the PageInfoParserBean for paging.
 */
package com.cysara.feike.domain.news;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class NewListParseBean
{
	private List<NewsBean> content;
	private PageInfoParserBean pageInfo;

	public List<NewsBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
