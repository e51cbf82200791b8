/*
 * Describes one challenge: its name, member count, image, like and dislike counts and description,
 * plus a nested prize and one ranking entry. Only description has a setter, so it is the one field
 * outside code can change after creation. The other fields keep Java defaults (0 or null) unless
 * filled from outside the class.
 */
package com.cysara.feike.domain;

public class ChallengeDetailParserBean
{
	private String name;
	private int membersCount;
	private String imageUrl;
	private PrizeParserBean prize;
	private int likeCount;
	private int dislikeCount;
	private String description;
	/**
	 * Despite the name, this holds a single RankParserBean, not a list.
	 */
	private RankParserBean rankList;

	public String getName()
	{
		return name;
	}

	public int getMembersCount()
	{
		return membersCount;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public PrizeParserBean getPrize()
	{
		return prize;
	}

	public int getLikeCount()
	{
		return likeCount;
	}

	public int getDislikeCount()
	{
		return dislikeCount;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public RankParserBean getRankList()
	{
		return rankList;
	}

	public static class PrizeParserBean
	{
		private String name;
		private String description;

		public String getName()
		{
			return name;
		}

		public String getDescription()
		{
			return description;
		}
	}

	public static class RankParserBean
	{
		private int rank;
		private UserParserBean user;
		private int score;

		public int getRank()
		{
			return rank;
		}

		public UserParserBean getUser()
		{
			return user;
		}

		public int getScore()
		{
			return score;
		}
	}
}
