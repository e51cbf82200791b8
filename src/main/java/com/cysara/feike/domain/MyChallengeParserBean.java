/*
 * A replaceable list of challenge entries, each with an image, a name, a member count, a rank and
 * an id.
 */
package com.cysara.feike.domain;

import java.util.List;

public class MyChallengeParserBean
{
	private List<ChallengeContentParserBean> content;

	public List<ChallengeContentParserBean> getContent()
	{
		return content;
	}

	public void setContent(List<ChallengeContentParserBean> content)
	{
		this.content = content;
	}

	public static class ChallengeContentParserBean
	{
		private String imageUrl;
		private String name;
		private int membersCount;
		/**
		 * A String here, while ChallengeInfoParserBean and the ranking rows keep rank as an int.
		 */
		private String rank;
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

		public String getRank()
		{
			return rank;
		}

		public String getId()
		{
			return id;
		}
	}
}
