/*
 * Holds one page of ReadContentParserBean items plus the PageInfoParserBean that says whether more
 * pages exist.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ReadParserBean
{
	private List<ReadContentParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<ReadContentParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
