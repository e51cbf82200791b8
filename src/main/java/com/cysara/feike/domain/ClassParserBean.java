/*
 * One page of classes, reusing ClassDetailParserBean.ClassInfoParserBean for each item, with
 * PageInfoParserBean paging data.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ClassParserBean
{
	private List<ClassDetailParserBean.ClassInfoParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<ClassDetailParserBean.ClassInfoParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
