/*
 * One page of ClassInPlanParserBean entries with PageInfoParserBean paging data; both stay null
 * when unset.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ClassesInPlanParseBean
{
	private List<ClassInPlanParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<ClassInPlanParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
