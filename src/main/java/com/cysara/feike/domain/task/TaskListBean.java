/*
 * Holds one page of TaskBean entries, with the user's level and competency score alongside for
 * display.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class TaskListBean
{
	/**
	 * myLevel and myCompetencyScore describe the user, not any one task.
	 */
	private int myLevel;
	private int myCompetencyScore;
	private PageInfoParserBean pageInfo;
	private List<TaskBean> content;

	public int getMyLevel()
	{
		return myLevel;
	}

	public int getMyCompetencyScore()
	{
		return myCompetencyScore;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public List<TaskBean> getContent()
	{
		return content;
	}
}
