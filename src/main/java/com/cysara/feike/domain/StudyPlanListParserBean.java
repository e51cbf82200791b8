/*
 * Holds one page of StudyPlanItemParserBean entries with the PageInfoParserBean used for paging.
 */
package com.cysara.feike.domain;

import java.util.List;

public class StudyPlanListParserBean
{
	private PageInfoParserBean pageInfo;
	private List<StudyPlanItemParserBean> content;

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<StudyPlanItemParserBean> getContent()
	{
		return content;
	}
}
