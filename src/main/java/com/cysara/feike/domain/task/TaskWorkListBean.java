/*
 * Holds one page of TaskWorkBean entries plus PageInfoParserBean paging.
 */
package com.cysara.feike.domain.task;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class TaskWorkListBean
{
	private List<TaskWorkBean> content;
	private PageInfoParserBean pageInfo;

	public List<TaskWorkBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
