/*
 * Read-only name and icon url of one answer category, as listed by AnswerHotCategoriesPaeseBean.
 */
package com.cysara.feike.domain;

public class AnswerCategoryParserBean
{
	private String iconUrl;
	private String name;

	public String getIconUrl()
	{
		return iconUrl;
	}

	public String getName()
	{
		return name;
	}
}
