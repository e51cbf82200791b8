/*
 * Holds one page of PictureBean entries with PageInfoParserBean paging.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class GroupPicturesParserBean
{
	private List<PictureBean> content;
	private PageInfoParserBean pageInfo;

	public List<PictureBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}
}
