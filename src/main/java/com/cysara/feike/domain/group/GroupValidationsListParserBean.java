/*
 * Holds one page of GroupValidation entries with the paging info.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class GroupValidationsListParserBean
{
	private List<GroupValidation> content;
	private PageInfoParserBean pageInfo;

	public List<GroupValidation> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
