/*
 * Holds one page of challenge summaries in content, with PageInfoParserBean paging data. Each
 * entry carries an image URL, a name, a member count and an id.
 */
package com.cysara.feike.domain;

import java.util.List;

public class ChallengeListParserBean
{
	private List<ChallengeListContentParserBean> content;
	private PageInfoParserBean pageInfo;

	public List<ChallengeListContentParserBean> getContent()
	{
		return content;
	}

	public PageInfoParserBean getPageInfo()
	{
		return pageInfo;
	}

	public static class ChallengeListContentParserBean
	{
		private String imageUrl;
		private String name;
		private int membersCount;
		/**
		 * The id is kept as a String, not a number, so compare ids with equals.
		 */
		private String id;

		public String getImageUrl()
		{
			return imageUrl;
		}

		public String getName()
		{
			return name;
		}

		public int getMembersCount()
		{
			return membersCount;
		}

		public String getId()
		{
			return id;
		}
	}
}
