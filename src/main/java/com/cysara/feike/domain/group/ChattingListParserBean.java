/*
 * Holds one page of ChattingItem entries plus PageInfoParserBean paging.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class ChattingListParserBean
{
	private List<ChattingItem> content;
	private PageInfoParserBean pageInfo;

	public List<ChattingItem> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
