/*
 * Holds one page of CompetencyEarnScore entries, with the user's current competency score and
 * paging info.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class CompetencyEarnScoreList
{
	private int myCompetencyScore;
	private PageInfoParserBean pageInfo;
	private List<CompetencyEarnScore> content;

	public int getMyCompetencyScore()
	{
		return myCompetencyScore;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<CompetencyEarnScore> getContent()
	{
		return content;
	}
}
