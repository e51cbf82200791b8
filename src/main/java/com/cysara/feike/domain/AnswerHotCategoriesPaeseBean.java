/*
 * Wraps the list of hot categories in a content field; getContent returns that list itself, which
 * stays null if nothing was filled in.
 */
package com.cysara.feike.domain;

import java.util.List;

public class AnswerHotCategoriesPaeseBean
{
	private List<AnswerCategoryParserBean> content;

	public List<AnswerCategoryParserBean> getContent()
	{
		return content;
	}
}
